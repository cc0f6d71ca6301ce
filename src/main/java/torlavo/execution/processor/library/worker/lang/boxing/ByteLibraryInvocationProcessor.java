/*
 * Models java.lang.Byte for the boxing framework. When the parent finds all constructor arguments
 * constant, processInitMethod builds a real Byte by reflection from the given parameter types and
 * values and keeps its value as an int constant in the heap object. getBaseValue narrows that
 * stored int back to a byte when the parent unboxes the receiver, and getReflectionMethod looks up
 * Byte's public methods.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.IntConstant;

public class ByteLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    /**
     * Shared instance, created by v() on first use.
     */
    private static ByteLibraryInvocationProcessor processor = null;

    private ByteLibraryInvocationProcessor() {
    }

    public static ByteLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new ByteLibraryInvocationProcessor();

        return processor;
    }

    /**
     * 初始化Byte类对象
     * @param boxingHeapObject
     * @param paramClassArray
     * @param argValueArray
     * @throws InstantiationException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     */
    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        // Constructor lookup needs an exact match on the parameter types, for example {byte.class}
        // or {String.class}; if none matches, NoSuchMethodException is thrown.
        Byte byteObject = Byte.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // The byte is sign-extended into an int constant, so Byte -5 is stored as IntConstant -5,
        // not 251.
        boxingHeapObject.setValue(new BasicNumericConstant(IntConstant.v(byteObject.byteValue())));     //将byteObject的值转换成BasicNumericConstant类型存到boxingHeapObject中
    }

    /**
     * 使用reflection的getMethod方法和字节码的方法名称和参数类型域定位字节码钩子函数，返回方法对象Method对象
     *
     * @param methodName 字节码方法名
     * @param paramClassArray 参数类型域
     * @return Method对象
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        // getMethod finds public methods, including inherited ones, whose parameter types match
        // exactly.
        return Byte.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Byte getBaseValue(BasicNumericConstant numericConstant) {
        // The byte cast keeps only the low eight bits: a stored -5 reads back as -5, while a
        // stored 200 would read as -56.
        return (byte) ((Integer) numericConstant.getConstantValue()).intValue();
    }
}
