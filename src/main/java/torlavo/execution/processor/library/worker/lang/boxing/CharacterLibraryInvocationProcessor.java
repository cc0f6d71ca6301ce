/*
 * Models java.lang.Character for the boxing framework. With constant arguments, processInitMethod
 * builds a real Character by reflection and stores its code unit in the heap object as an int
 * constant. getBaseValue casts that int back to a char when the receiver is unboxed, and
 * getReflectionMethod looks up Character's public methods.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.IntConstant;

public class CharacterLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
    /**
     * Shared instance, created by v() on first use.
     */
    private static CharacterLibraryInvocationProcessor processor = null;

    private CharacterLibraryInvocationProcessor() {
    }

    public static CharacterLibraryInvocationProcessor v() {
        if (processor == null)
            processor = new CharacterLibraryInvocationProcessor();

        return processor;
    }

    @Override
    protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
        Character charValue = Character.class.getConstructor(paramClassArray).newInstance(argValueArray);
        // The char is widened to its code unit as an int, so 'A' is stored as IntConstant 65.
        boxingHeapObject.setValue(new BasicNumericConstant(IntConstant.v(charValue.charValue())));
    }

    @Override
    protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
        return Character.class.getMethod(methodName, paramClassArray);
    }

    @Override
    protected Character getBaseValue(BasicNumericConstant numericConstant) {
        // The char cast reverses the widening, so stored 65 reads back as 'A'; an int above 65535
        // would keep only its low 16 bits.
        return (char) ((Integer) numericConstant.getConstantValue()).intValue();
    }
}
