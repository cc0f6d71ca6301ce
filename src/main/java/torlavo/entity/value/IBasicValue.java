/*
 * Marker type for analysis values; it declares no methods and only extends Cloneable.
 */
package torlavo.entity.value;

@SuppressWarnings("serial")
public interface IBasicValue extends Cloneable{
}
