package torlavo.execution.processor.library.worker.lang.boxing;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.execution.processor.library.worker.AbstractBasicLibraryInvocationWorkerProcessor;

import java.lang.reflect.InvocationTargetException;

import soot.jimple.InstanceInvokeExpr;

/**
 * Abstract class that provides default behavior for java.lang boxing class methods.
 * <br>
 * Basically all boxing methods store a primitive value into field. So we can use reflection to run these methods directly.
 */
public abstract class AbstractBoxingLibraryInvocationProcessor extends AbstractBasicLibraryInvocationWorkerProcessor {

	/**
	 * @param boxingHeapObject 目标Boxing对象
	 * @param paramClassArray  参数类型数组
	 * @param argValueArray    参数数组
	 * @throws InstantiationException    from reflection
	 * @throws IllegalAccessException    from reflection
	 * @throws IllegalArgumentException  from reflection
	 * @throws InvocationTargetException from reflection
	 * @throws NoSuchMethodException     from reflection
	 * @throws SecurityException         from reflection
	 */
	abstract protected void processInitMethod(AbstractBoxingHeapObject boxingHeapObject, Class<?>[] paramClassArray, Object[] argValueArray) throws InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException;

	/**
	 * Resolves the call's receiver to the primitive value used for the reflective call. The result
	 * is null when the base is not tracked as a boxing heap object or its stored value is null.
	 * Otherwise the subclass converts the stored constant. The method is final, so subclasses
	 * supply only that per-type conversion.
	 */
	@Override
	protected final Object getBaseValue(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr) {
		IBasicValue boxingHeapObject = context.getLocalToObject().get(libraryInvokeExpr.getBase());

		return (boxingHeapObject instanceof AbstractBoxingHeapObject)   //类型转换
				? (((AbstractBoxingHeapObject) boxingHeapObject).getValue() != null   //值不为null
				? getBaseValue(((AbstractBoxingHeapObject) boxingHeapObject).getValue()) //根据子类使用对应的拆箱方法获取相应原始类型值
				: null)                                                                  //值为null返回null
				: null;
	}

	/**
	 * Dispatching function from the base value.
	 *
	 * @param numericConstant base value
	 * @return real primitive value
	 */
	abstract protected Object getBaseValue(BasicNumericConstant numericConstant);

	/**
	 * 与processInitMethod配合，根据钩子函数类型参数获取到具体的类的方法构造器，并构造Boxing对象
	 * @param context          上下文环境
	 * @param libraryInvokeExpr 目标Boxing方法
	 * @param globalMessage    全局配置信息
	 */
	@Override
	protected final void processInitMethod(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr, GlobalMessage globalMessage) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ReflectionInvalidArgumentException {
		// Sized to the argument count, and filled in place by isArgAllConstant.
		Object[] argValueArray = new Object[libraryInvokeExpr.getArgCount()];   //构造实参实际值数组

		// When this is false nothing is constructed and the boxing object keeps its current value.
		boolean isArgAllConstant = isArgAllConstant(libraryInvokeExpr.getMethod(), libraryInvokeExpr.getArgs(), argValueArray, context, globalMessage);   //获得钩子函数实参域，返回值为false则认为不需要扫描该钩子函数

		if (isArgAllConstant) {     //需要进行扫描
			// Unlike getBaseValue, this cast has no instanceof check. The base must already map to
			// an AbstractBoxingHeapObject, or ClassCastException is thrown.
			AbstractBoxingHeapObject boxingObject = (AbstractBoxingHeapObject) context.getLocalToObject().get(libraryInvokeExpr.getBase());
			@SuppressWarnings("rawtypes")
			Class[] classArgArray = new Class[libraryInvokeExpr.getArgCount()];    //构造实参类型数组

			// Filled in place with one type per argument, in argument order. The constructor
			// lookup matches these exact types against argValueArray.
			generateParamClassArray(classArgArray, libraryInvokeExpr.getMethod().getParameterTypes());   //获得钩子函数参数类型域，传入钩子函数实参域，获得对应原始类型域

			processInitMethod(boxingObject, classArgArray, argValueArray);     //拿到对应的钩子函数，调用process*Method方法初始化Boxing对象
		}
	}
}
