/*
 * Models java.lang.Float for the boxing framework. With constant arguments, processInitMethod
 * builds a real Float by reflection and stores its value in the heap object as a float constant.
 * getBaseValue returns that stored value when the receiver is unboxed, and getReflectionMethod
 * looks up Float's public methods by exact parameter types.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.FloatConstant;

public class FloatLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    /**
     * Shared instance, created by v() on first use.
     */
    private static FloatLibraryInvocationProcessor processor = null;

    private FloatLibraryInvocationProcessor() {
    }

    public static FloatLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new FloatLibraryInvocationProcessor();

        return processor;
    }

    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Float floatValue = Float.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // The value is kept as a FloatConstant, not widened to double, so getBaseValue has to cast
        // the stored value to Float.
        boxingHeapObject.setValue(new BasicNumericConstant(FloatConstant.v(floatValue.floatValue())));
    }

    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        return Float.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Float getBaseValue(BasicNumericConstant numericConstant) {
        // A constant whose value is any other boxed type makes this cast throw ClassCastException.
        return ((Float) numericConstant.getConstantValue()).floatValue();
    }
}
