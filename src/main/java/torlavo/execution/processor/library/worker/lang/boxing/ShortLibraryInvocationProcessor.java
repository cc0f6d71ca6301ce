package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.IntConstant;

public class ShortLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    private static ShortLibraryInvocationProcessor processor = null;

    private ShortLibraryInvocationProcessor() {
    }

    public static ShortLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new ShortLibraryInvocationProcessor();

        return processor;
    }

    /**
     * 初始化Short类对象
     *
     * @param boxingHeapObject 目标Boxing对象
     * @param paramClassArray  参数类型数组
     * @param argValueArray    参数值数组
     * @throws InstantiationException    from reflection
     * @throws IllegalAccessException    from reflection
     * @throws IllegalArgumentException  from reflection
     * @throws InvocationTargetException from reflection
     * @throws NoSuchMethodException     from reflection
     * @throws SecurityException         from reflection
     */
    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        // The constructor is found by exact parameter types, for example short or String. A String
        // that does not parse comes back as InvocationTargetException wrapping
        // NumberFormatException.
        Short shortValue = Short.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // shortValue widens to int with its sign kept, so short -1 is stored as int -1, not 65535.
        boxingHeapObject.setValue(new BasicNumericConstant(IntConstant.v(shortValue.shortValue())));
    }

    /**
     * 使用reflection的getMethod方法按方法名和参数类型域获取Short类的Method对象
     * @param methodName 字节码方法名
     * @param paramClassArray 参数类型域
     * @return Method对象
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        // getMethod finds only public methods, matched by exact parameter types. A short parameter
        // needs short.class, not Short.class.
        return Short.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Short getBaseValue(BasicNumericConstant numericConstant) {
        // The narrowing cast keeps only the low 16 bits, so a stored 40000 reads back as -25536.
        // The constant must hold an Integer.
        return (short) ((Integer) numericConstant.getConstantValue()).intValue();
    }
}
