package torlavo.execution.processor.rightop.expr.op;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.ref.LibraryRefHeapObject;
import torlavo.entity.value.numeric.AbstractNumericValue;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.numeric.expr.BasicBinopNumericExpr;
import torlavo.execution.processor.rightop.IRightOpProcessor;
import torlavo.util.NumericProcess;

import soot.Local;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.BinopExpr;
import soot.jimple.NumericConstant;

/**
 * This processor is designed for processing QuotientExpr, RemExpr, SubExpr, MulExpr, DivExpr, 
 * AddExpr, AndExpr, OrExpr, ShlExpr, ShrExpr, UshrExpr, XorExpr, CmpExpr, CmpgExpr, CmplExpr, EqExpr, 
 * GeExpr, GtExpr, LeExpr, LtExpr and NeExpr.
 * 
 * QuotientExpr: quotient expression
 * RemExpr: division remainder expression
 * SubExpr: subtract expression
 * MulExpr: multiply expression
 * DivExpr: divide expression
 * AddExpr: add expression
 * AndExpr: bitwise and expression
 * OrExpr: bitwise Or expression
 * ShlExpr: bitwise shift left expression
 * ShrExpr: bitwise shift right expression
 * UshrExpr: unsigned bitwise shift right expression
 * XorExpr: bitwise xor expression
 * CmpExpr: cmp(long compare) expression
 * CmpgExpr: cmpg(float or double compare) expression
 * CmplExpr: cmpl(float or double compare) expression
 * EqExpr: == relation expression
 * GeExpr: >= relation expression
 * GtExpr: > relation expression
 * LeExpr: <= relation expression
 * LtExpr: < relation expression
 * NeExpr: != relation expression
 */
public class BinopExprRightProcessor implements IRightOpProcessor {

	private static BinopExprRightProcessor processor;
	
	private BinopExprRightProcessor() {

	}

	public static BinopExprRightProcessor v() {
		if (processor == null) {
			processor = new BinopExprRightProcessor();
		}
		return processor;
	}
	
	@Override
	public IBasicValue getRightValue(AssignStmt stmt, Value rightOp, ContextMessage context, GlobalMessage globalMessage) {
		BinopExpr binop = (BinopExpr) rightOp;
		Value op1 = binop.getOp1();
		Value op2 = binop.getOp2();
		if (op1 instanceof Local && op2 instanceof NumericConstant) {
			return getSymbolicValue(context.getLocalToObject().get(op1), new BasicNumericConstant((NumericConstant) op2), binop, stmt);
		} else if (op1 instanceof NumericConstant && op2 instanceof Local) {
			return getSymbolicValue(new BasicNumericConstant((NumericConstant) op1), context.getLocalToObject().get(op2), binop, stmt);
		} else if (op1 instanceof Local && op2 instanceof Local) {
			if (context.getLocalToObject().get(op1) instanceof AbstractNumericValue
					&& context.getLocalToObject().get(op2) instanceof AbstractNumericValue) {
				AbstractNumericValue value1 = (AbstractNumericValue) context.getLocalToObject().get(op1);
				AbstractNumericValue value2 = (AbstractNumericValue) context.getLocalToObject().get(op2);
				if (value1 instanceof BasicNumericConstant && value2 instanceof BasicNumericConstant) {
					NumericConstant c1 = ((BasicNumericConstant) value1).getNumericValue();
					NumericConstant c2 = ((BasicNumericConstant) value2).getNumericValue();
					return new BasicNumericConstant(NumericProcess.calculateBinopExpr(c1, c2, binop));
				}
				return new BasicBinopNumericExpr(value1, value2, binop.getSymbol());
			}
			return new LibraryRefHeapObject(stmt);
		} else if (op1 instanceof NumericConstant && op2 instanceof NumericConstant) {
			NumericConstant result = NumericProcess.calculateBinopExpr((NumericConstant) op1, (NumericConstant) op2, binop);
			return new BasicNumericConstant(result);
		}
		return null;
	}
	
	private AbstractValue getSymbolicValue(IBasicValue value1, IBasicValue value2, BinopExpr binopExpr, AssignStmt stmt) {
		if (value1 instanceof BasicNumericConstant && value2 instanceof BasicNumericConstant) {
			NumericConstant result = NumericProcess.calculateBinopExpr(
					((BasicNumericConstant) value1).getNumericValue(), ((BasicNumericConstant) value2).getNumericValue(), binopExpr);
			return new BasicNumericConstant(result);
		} else if (value1 instanceof AbstractNumericValue && value2 instanceof AbstractNumericValue) {
			return new BasicBinopNumericExpr((AbstractNumericValue) value1, (AbstractNumericValue) value2,
					binopExpr.getSymbol());
		}
		return new LibraryRefHeapObject(stmt);
	}

}
