/*
 * Picks the object that evaluates the right-hand side of a Soot Jimple assignment, based on the
 * runtime kind of that value. The checks run top to bottom and the first match returns. A value
 * that satisfies several of the listed types therefore gets the earliest matching processor, so
 * reordering the checks can change which one handles it. Anything unmatched goes to a default
 * processor.
 */
package torlavo.execution.processor.rightop;

import torlavo.execution.processor.rightop.constant.ClassConstantRightProcessor;
import torlavo.execution.processor.rightop.constant.NullConstantRightProcessor;
import torlavo.execution.processor.rightop.constant.NumericConstantRightProcessor;
import torlavo.execution.processor.rightop.constant.StringConstantRightProcessor;
import torlavo.execution.processor.rightop.expr.InstanceOfExprRightProcessor;
import torlavo.execution.processor.rightop.expr.InvokeExprRightProcessor;
import torlavo.execution.processor.rightop.expr.newex.NewArrayExprRightProcessor;
import torlavo.execution.processor.rightop.expr.newex.NewExprRightProcessor;
import torlavo.execution.processor.rightop.expr.newex.NewMultiArrayExprRightProcessor;
import torlavo.execution.processor.rightop.expr.op.BinopExprRightProcessor;
import torlavo.execution.processor.rightop.expr.op.CastExprRightProcessor;
import torlavo.execution.processor.rightop.expr.op.LengthExprRightProcessor;
import torlavo.execution.processor.rightop.expr.op.NegExprRightProcessor;
import torlavo.execution.processor.rightop.ref.ArrayRefRightProcessor;
import torlavo.execution.processor.rightop.ref.InstanceFieldRefRightProcessor;
import torlavo.execution.processor.rightop.ref.LocalRightProcessor;
import torlavo.execution.processor.rightop.ref.StaticFieldRefRightProcessor;

import soot.Local;
import soot.Value;
import soot.jimple.ArrayRef;
import soot.jimple.BinopExpr;
import soot.jimple.CastExpr;
import soot.jimple.ClassConstant;
import soot.jimple.InstanceFieldRef;
import soot.jimple.InstanceOfExpr;
import soot.jimple.InvokeExpr;
import soot.jimple.LengthExpr;
import soot.jimple.NegExpr;
import soot.jimple.NewArrayExpr;
import soot.jimple.NewExpr;
import soot.jimple.NewMultiArrayExpr;
import soot.jimple.NullConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StaticFieldRef;
import soot.jimple.StringConstant;

public class RightOpProcessorFactory {

	/**
	 * Stateless static lookup: returns whatever each processor's v() supplies and never builds or
	 * caches anything here; a null argument fails every instanceof test and reaches the default.
	 */
	public static IRightOpProcessor getRightOpProcessor(Value rightOp) {
		if (rightOp instanceof NullConstant) {
			return NullConstantRightProcessor.v();
		}
		// One branch covers every numeric constant kind Soot models under NumericConstant, such as
		// int, long, float and double constants.
		if (rightOp instanceof NumericConstant) {
			return NumericConstantRightProcessor.v();
		}
		if (rightOp instanceof StringConstant) {
			return StringConstantRightProcessor.v();
		}
		if (rightOp instanceof ClassConstant) {
			return ClassConstantRightProcessor.v();
		}
		// Catches every binary operator expression Soot groups under BinopExpr, so arithmetic and
		// comparison forms share one processor.
		if (rightOp instanceof BinopExpr) {
			return BinopExprRightProcessor.v();
		}
		if (rightOp instanceof LengthExpr) {
			return LengthExprRightProcessor.v();
		}
		if (rightOp instanceof NegExpr) {
			return NegExprRightProcessor.v();
		}
		if (rightOp instanceof InstanceOfExpr) {
			return InstanceOfExprRightProcessor.v();
		}
		// Placed before the allocation checks; all invoke forms (static, virtual, special,
		// interface, dynamic) share the InvokeExpr interface and land here.
		if (rightOp instanceof InvokeExpr) {
			return InvokeExprRightProcessor.v();
		}
		if (rightOp instanceof CastExpr) {
			return CastExprRightProcessor.v();
		}
		if (rightOp instanceof NewExpr) {
			return NewExprRightProcessor.v();
		}
		if (rightOp instanceof NewArrayExpr) {
			return NewArrayExprRightProcessor.v();
		}
		if (rightOp instanceof NewMultiArrayExpr) {
			return NewMultiArrayExprRightProcessor.v();
		}
		// Field reads are split by whether a base object is involved: instance fields here, static
		// fields in the next check.
		if (rightOp instanceof InstanceFieldRef) {
			return InstanceFieldRefRightProcessor.v();
		}
		if (rightOp instanceof StaticFieldRef) {
			return StaticFieldRefRightProcessor.v();
		}
		if (rightOp instanceof Local) {
			return LocalRightProcessor.v();
		}
		if (rightOp instanceof ArrayRef) {
			return ArrayRefRightProcessor.v();
		}
		// Reached for null and for any value kind not tested above, so new Jimple value types fall
		// through here until a branch is added.
		return DefaultRightOpProcessor.v();
	}
}
