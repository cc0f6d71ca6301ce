/*
 * Folds Jimple binary and cast expressions over Soot numeric constants into concrete results.
 * calculateBinopExpr first tries the arithmetic and comparison operators defined on every
 * NumericConstant. It then sends the remaining operators to calculateArithmetic for int and long
 * constants, or to calculateReal for float and double. calculateCastExpr unwraps a constant to its
 * Java primitive, and overloading picks the matching castValue, which applies the Java cast and
 * wraps the result in a BasicNumericConstant. Operator and type combinations with no branch yield
 * null, so callers must check the result.
 */
package torlavo.util;

import torlavo.entity.value.numeric.BasicNumericConstant;

import soot.ByteType;
import soot.CharType;
import soot.DoubleType;
import soot.FloatType;
import soot.IntType;
import soot.LongType;
import soot.ShortType;
import soot.Type;
import soot.jimple.AddExpr;
import soot.jimple.AndExpr;
import soot.jimple.ArithmeticConstant;
import soot.jimple.BinopExpr;
import soot.jimple.CmpExpr;
import soot.jimple.CmpgExpr;
import soot.jimple.CmplExpr;
import soot.jimple.DivExpr;
import soot.jimple.DoubleConstant;
import soot.jimple.EqExpr;
import soot.jimple.FloatConstant;
import soot.jimple.GeExpr;
import soot.jimple.GtExpr;
import soot.jimple.IntConstant;
import soot.jimple.LeExpr;
import soot.jimple.LongConstant;
import soot.jimple.LtExpr;
import soot.jimple.MulExpr;
import soot.jimple.NeExpr;
import soot.jimple.NumericConstant;
import soot.jimple.OrExpr;
import soot.jimple.RealConstant;
import soot.jimple.RemExpr;
import soot.jimple.ShlExpr;
import soot.jimple.ShrExpr;
import soot.jimple.SubExpr;
import soot.jimple.UshrExpr;
import soot.jimple.XorExpr;

public class NumericProcess {

	/**
	 * The second operand is cast to the first's subclass in the fallback branches, so both must be
	 * the same constant kind. For example, AddExpr on IntConstant 2 and 5 gives 7, and LtExpr on
	 * them gives IntConstant 1.
	 */
	public static NumericConstant calculateBinopExpr(NumericConstant n1, NumericConstant n2, BinopExpr binop) {
		
		if (binop instanceof AddExpr) {
			return n1.add(n2);
		}
			
		else if (binop instanceof SubExpr) {
			return n1.subtract(n2);
		}
		
		else if (binop instanceof MulExpr) {
			return n1.multiply(n2);
		}
		
		else if (binop instanceof DivExpr) {
			return n1.divide(n2);
		}
		
		else if (binop instanceof RemExpr) {
			return n1.remainder(n2);
		}
		
		else if (binop instanceof EqExpr) {
			return n1.equalEqual(n2);
		}
		
		else if (binop instanceof NeExpr) {
			return n1.notEqual(n2);
		}
		
		else if (binop instanceof LtExpr) {
			return n1.lessThan(n2);
		}
		
		else if (binop instanceof LeExpr) {
			return n1.lessThanOrEqual(n2);
		}
		
		else if (binop instanceof GtExpr) {
			return n1.greaterThan(n2);
		}
		
		else if (binop instanceof GeExpr) {
			return n1.greaterThanOrEqual(n2);
		}
		
		else if (n1 instanceof ArithmeticConstant) {
			return calculateArithmetic((ArithmeticConstant) n1, (ArithmeticConstant) n2, binop);
		}
		
		else if (n1 instanceof RealConstant) {
			return calculateReal((RealConstant) n1, (RealConstant) n2, binop);
		}
		
		else
			return null;
	}
	
	/**
	 * Handles the bitwise, shift and long compare operators. With int 6 and 3, AndExpr gives 2,
	 * XorExpr gives 5 and ShlExpr gives 48.
	 */
	private static ArithmeticConstant calculateArithmetic(ArithmeticConstant a1, ArithmeticConstant a2, BinopExpr binop) {
		
		if (binop instanceof AndExpr) {
			return a1.and(a2);
		}
		
		else if (binop instanceof OrExpr) {
			return a1.or(a2);
		}
		
		else if (binop instanceof XorExpr) {
			return a1.xor(a2);
		}
		
		else if (binop instanceof ShlExpr) {
			return a1.shiftLeft(a2);
		}
		
		else if (binop instanceof ShrExpr) {
			return a1.shiftRight(a2);
		}
		
		else if (binop instanceof UshrExpr) {
			return a1.unsignedShiftRight(a2);
		}
		
		else if (binop instanceof CmpExpr) {
			// Jimple cmp works on long operands only, which is why both are cast. It yields
			// IntConstant -1, 0 or 1.
			return ((LongConstant) a1).cmp((LongConstant) a2);
		}
		
		else
			return null;
	}
	
	private static NumericConstant calculateReal(RealConstant r1, RealConstant r2, BinopExpr binop) {
		
		if (binop instanceof CmpExpr) {
			return r1.notEqual(r2);
		}
		
		else if (binop instanceof CmplExpr) {
			// cmpl and cmpg differ only when an operand is NaN: cmpl gives -1 and cmpg gives 1.
			return r1.cmpl(r2);
		}
		
		else if (binop instanceof CmpgExpr) {
			return r1.cmpg(r2);
		}
		
		else {
			return null;
		}
	}
	
	/**
	 * The static type of the unwrapped field picks the castValue overload. For example,
	 * LongConstant 300 with ByteType runs castValue(long, ...).
	 */
	public static BasicNumericConstant calculateCastExpr(Type castType, NumericConstant numericValue) {
		
		if (numericValue instanceof IntConstant) {
			int value = ((IntConstant) numericValue).value;
			return castValue(value, castType);
		}
		
		else if (numericValue instanceof LongConstant) {
			long value = ((LongConstant) numericValue).value;
			return castValue(value, castType);
		}
		
		else if (numericValue instanceof FloatConstant) {
			float value = ((FloatConstant) numericValue).value;
			return castValue(value, castType);
		}
		
		else if (numericValue instanceof DoubleConstant) {
			double value = ((DoubleConstant) numericValue).value;
			return castValue(value, castType);
		}
		
		else {
			return null;
		}
	}
	
	/**
	 * Narrowing keeps the low-order bits as in Java. (byte) 300 gives 44 and (char) -1 gives
	 * 65535, and both are stored as IntConstant.
	 */
	private static BasicNumericConstant castValue(int value, Type castType) {
		
		if (castType instanceof ByteType) {
			return new BasicNumericConstant(IntConstant.v((byte) value));
		}
		
		else if (castType instanceof ShortType) {
			return new BasicNumericConstant(IntConstant.v((short) value));
		}
		
		else if (castType instanceof CharType) {
			return new BasicNumericConstant(IntConstant.v((char) value));
		}
		
		else if (castType instanceof LongType) {
			return new BasicNumericConstant(LongConstant.v(value));
		}
		
		else if (castType instanceof DoubleType) {
			return new BasicNumericConstant(DoubleConstant.v(value));
		}
		
		else if (castType instanceof FloatType) {
			return new BasicNumericConstant(FloatConstant.v(value));
		}
		
		else if (castType instanceof IntType) {
			return new BasicNumericConstant(IntConstant.v(value));
		}
		
		else {
			return null;
		}
	}
	
	/**
	 * Casting a long to int keeps its low 32 bits, so 4294967297 becomes 1.
	 */
	private static BasicNumericConstant castValue(long value, Type castType) {
		
		if (castType instanceof ByteType) {
			return new BasicNumericConstant(IntConstant.v((byte) value));
		}
		
		else if (castType instanceof ShortType) {
			return new BasicNumericConstant(IntConstant.v((short) value));
		}
		
		else if (castType instanceof CharType) {
			return new BasicNumericConstant(IntConstant.v((char) value));
		}
		
		else if (castType instanceof DoubleType) {
			return new BasicNumericConstant(DoubleConstant.v(value));
		}
		
		else if (castType instanceof FloatType) {
			return new BasicNumericConstant(FloatConstant.v(value));
		}
		
		else if (castType instanceof IntType) {
			return new BasicNumericConstant(IntConstant.v((int) value));
		}
		
		else {
			return null;
		}
	}
	
	/**
	 * Floating values truncate toward zero and saturate: (int) 3.9 gives 3, and (long) 1e30 gives
	 * Long.MAX_VALUE. Byte, short and char go through int first, so (byte) 300.0 gives 44.
	 */
	private static BasicNumericConstant castValue(double value, Type castType) {
		
		if (castType instanceof ByteType) {
			return new BasicNumericConstant(IntConstant.v((byte) value));
		}
		
		else if (castType instanceof ShortType) {
			return new BasicNumericConstant(IntConstant.v((short) value));
		}
		
		else if (castType instanceof CharType) {
			return new BasicNumericConstant(IntConstant.v((char) value));
		}
		
		else if (castType instanceof LongType) {
			return new BasicNumericConstant(LongConstant.v((long) value));
		}
		
		else if (castType instanceof FloatType) {
			return new BasicNumericConstant(FloatConstant.v((float) value));
		}
		
		else if (castType instanceof IntType) {
			return new BasicNumericConstant(IntConstant.v((int) value));
		}
		
		else {
			return null;
		}
	}
	
	/**
	 * Follows the same Java rules as the double variant. Widening keeps the float's exact value,
	 * so 0.1f becomes about 0.10000000149 as a double.
	 */
	private static BasicNumericConstant castValue(float value, Type castType) {
		
		if (castType instanceof ByteType) {
			return new BasicNumericConstant(IntConstant.v((byte) value));
		}
		
		else if (castType instanceof ShortType) {
			return new BasicNumericConstant(IntConstant.v((short) value));
		}
		
		else if (castType instanceof CharType) {
			return new BasicNumericConstant(IntConstant.v((char) value));
		}
		
		else if (castType instanceof LongType) {
			return new BasicNumericConstant(LongConstant.v((long) value));
		}
		
		else if (castType instanceof DoubleType) {
			return new BasicNumericConstant(DoubleConstant.v(value));
		}
		
		else if (castType instanceof IntType) {
			return new BasicNumericConstant(IntConstant.v((int) value));
		}
		
		else {
			return null;
		}
	}
}
