/*
 * Models java.lang.Boolean for the boxing framework. Once the parent finds all constructor
 * arguments constant, processInitMethod builds a real Boolean by reflection and stores it in the
 * heap object as int constant 1 or 0. getBaseValue turns that stored constant back into a Boolean,
 * and getReflectionMethod supplies Boolean's public methods by name and parameter types.
 */
package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import soot.jimple.IntConstant;

/**
 * Java $Boolean$ library method processor.
 *
 * @see java.lang.Boolean
 */
public class BooleanLibraryInvocationProcessor extends AbstractBoxingLibraryInvocationProcessor {
	private static BooleanLibraryInvocationProcessor processor = null;

	private BooleanLibraryInvocationProcessor() {
	}

	public static BooleanLibraryInvocationProcessor v() {
		if (processor == null)
			processor = new BooleanLibraryInvocationProcessor();

		return processor;
	}

	@Override
	protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
		// new, and store
		Boolean booleanValue = Boolean.class.getConstructor(paramClassArray).newInstance(argValueArray);
		// Example: a constructor call with the string "true" yields true, stored as IntConstant 1;
		// false is stored as 0.
		boxingHeapObject.setValue(new BasicNumericConstant(IntConstant.v((booleanValue) ? 1 : 0)));      //将boolean值转换为int类型，存储在BasicNumericConstant中
	}

	/**
	 * Boolean类对象使用对应的getMethod方法获取方法构造器Method对象
	 */
	@Override
	protected Method getReflectionMethod(String methodName, Class<?>[] paramClassArray) throws NoSuchMethodException, SecurityException, ClassNotFoundException {
		return Boolean.class.getMethod(methodName, paramClassArray);
	}

	@Override
	//将BasicNumericConstant类型的值转为Boolean类型后返回
	protected Boolean getBaseValue(BasicNumericConstant numericConstant) {
		// Only a stored value of exactly 1 reads back as true; 0 and any other int give false, and
		// a constant whose value is not an Integer fails the cast.
		return ((Integer) numericConstant.getConstantValue()).intValue() == 1;
	}
}
