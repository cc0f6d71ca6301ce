package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.LongConstant;

public class LongLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    private static LongLibraryInvocationProcessor processor = null;

    private LongLibraryInvocationProcessor() {
    }

    public static LongLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new LongLibraryInvocationProcessor();

        return processor;
    }

    /**
     * 初始化Long类对象
     *
     * @param boxingHeapObject 目标Boxing对象
     * @param paramClassArray  参数类型数组
     * @param argValueArray    参数数组值域
     * @throws InstantiationException    from reflection
     * @throws IllegalAccessException    from reflection
     * @throws IllegalArgumentException  from reflection
     * @throws InvocationTargetException from reflection
     * @throws NoSuchMethodException     from reflection
     * @throws SecurityException         from reflection
     */
    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        // The constructor is found by exact parameter types, for example long or String. A String
        // that does not parse comes back as InvocationTargetException wrapping
        // NumberFormatException.
        Long longValue = Long.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // The Long is unboxed to long for LongConstant, so all 64 bits are kept. getBaseValue
        // therefore has to cast to Long, not Integer.
        boxingHeapObject.setValue(new BasicNumericConstant(LongConstant.v(longValue)));
    }

    /**
     * 使用reflection的getMethod方法按方法名和参数类型域获取Long类的Method对象
     * @param methodName 字节码方法名
     * @param paramClassArray 参数类型域
     * @return Method对象
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        // getMethod matches exact parameter types. A method taking long is found only with
        // long.class, never with Long.class.
        return Long.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Long getBaseValue(BasicNumericConstant numericConstant) {
        // Throws ClassCastException if the constant holds anything but a Long. An Integer will not
        // widen here.
        return ((Long) numericConstant.getConstantValue()).longValue();
    }
}
