/*
 * Compares two numeric constants and gives the result as a NumericConstant.
 */
package torlavo.execution.processor.condition;

import soot.jimple.NumericConstant;

public interface INumericConditionProcessor
{
	NumericConstant getNumericConditionResult(NumericConstant left, NumericConstant right);
}
