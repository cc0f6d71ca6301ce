/*
 * Models java.lang.Double for the boxing framework. With constant arguments, processInitMethod
 * builds a real Double by reflection and stores its value in the heap object as a double constant.
 * getBaseValue returns that stored value when the receiver is unboxed, and getReflectionMethod
 * looks up Double's public methods by exact parameter types.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.DoubleConstant;

public class DoubleLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    /**
     * Shared instance, created by v() on first use.
     */
    private static DoubleLibraryInvocationProcessor processor = null;

    private DoubleLibraryInvocationProcessor() {
    }

    public static DoubleLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new DoubleLibraryInvocationProcessor();

        return processor;
    }

    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Double doubleValue = Double.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // The value is kept as a DoubleConstant rather than an int constant, so getBaseValue has
        // to cast the stored value to Double.
        boxingHeapObject.setValue(new BasicNumericConstant(DoubleConstant.v(doubleValue.doubleValue())));
    }

    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        return Double.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Double getBaseValue(BasicNumericConstant numericConstant) {
        // A constant whose value is any other boxed type makes this cast throw ClassCastException.
        return ((Double) numericConstant.getConstantValue()).doubleValue();
    }
}
