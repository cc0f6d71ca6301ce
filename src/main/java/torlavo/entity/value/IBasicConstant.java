package torlavo.entity.value;

import soot.jimple.Constant;

/**
 * A value known as a constant
 */
public interface IBasicConstant extends IBasicValue {

	Object getConstantValue();

	Constant getConstantObject();
}
