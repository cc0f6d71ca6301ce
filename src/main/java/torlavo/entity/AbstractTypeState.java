/*
 * Abstract base that gives subclass state objects a public clone method, which makes a shallow
 * field copy through Object.clone because the class implements Cloneable.
 */
package torlavo.entity;

public abstract class AbstractTypeState implements Cloneable{
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
