/*
 * Models java.lang.Integer for the boxing framework. With constant arguments, processInitMethod
 * builds a real Integer by reflection and stores its value in the heap object as an int constant.
 * getBaseValue returns that int when the receiver is unboxed, and getReflectionMethod looks up
 * Integer's public methods by exact parameter types.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.IntConstant;

public class IntegerLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    /**
     * Shared instance, created by v() on first use.
     */
    private static IntegerLibraryInvocationProcessor processor = null;

    private IntegerLibraryInvocationProcessor() {
    }

    public static IntegerLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new IntegerLibraryInvocationProcessor();

        return processor;
    }

    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Integer integer = Integer.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // For example, a constructor call with the string "42" stores IntConstant 42.
        boxingHeapObject.setValue(new BasicNumericConstant(IntConstant.v(integer.intValue())));
    }

    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        return Integer.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Integer getBaseValue(BasicNumericConstant numericConstant) {
        // The stored value must be an Integer; any other boxed type fails the cast with
        // ClassCastException.
        return ((Integer) numericConstant.getConstantValue()).intValue();
    }
}
