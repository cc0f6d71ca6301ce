/*
 * Models null as a single shared instance. The private constructor and v() mean every use refers
 * to one object, whose Java value is null and whose Soot form is NullConstant.v().
 */
package torlavo.entity.value;

import soot.jimple.Constant;
import soot.jimple.NullConstant;

/**
 * The null constant
 */
public class BasicNullConstant extends AbstractValue implements IBasicConstant {

	private static final BasicNullConstant nullConstant = new BasicNullConstant();

	private BasicNullConstant() {
	}

	public static BasicNullConstant v() {
		return nullConstant;
	}

	@Override
	public Object getConstantValue() {
		return null;
	}

	@Override
	public Constant getConstantObject() {
		return NullConstant.v();
	}
}
