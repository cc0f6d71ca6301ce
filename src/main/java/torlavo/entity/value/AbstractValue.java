/*
 * Base for symbolic values, with static factories that turn Soot types and Jimple constants into
 * the analysis's value objects. getDefaultPrimTypeValue maps a primitive type name to a constant
 * holding Java's default for it. getEntryValue and getLibraryObject choose a heap object or
 * numeric variable by whether a Type is a reference, an array or a primitive. getBasicConstant
 * wraps a Jimple constant according to its kind. Unrecognised types or constants raise
 * SymbolicValueProcessException, except in the name-based default lookup, which falls back to the
 * null constant.
 */
package torlavo.entity.value;

import torlavo.entity.value.heap.IEntryObject;
import torlavo.entity.value.heap.ILibraryObject;
import torlavo.entity.value.heap.array.EntryArrayHeapObject;
import torlavo.entity.value.heap.array.LibraryArrayHeapObject;
import torlavo.entity.value.heap.ref.EntryRefHeapObject;
import torlavo.entity.value.heap.ref.LibraryRefHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.numeric.BasicNumericEntryVariable;
import torlavo.entity.value.numeric.BasicNumericLibraryVariable;
import torlavo.entity.value.reflect.BasicClassConstant;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.exception.entity.SymbolicValueProcessException;

import soot.ArrayType;
import soot.PrimType;
import soot.RefType;
import soot.Type;
import soot.jimple.AssignStmt;
import soot.jimple.ClassConstant;
import soot.jimple.Constant;
import soot.jimple.DoubleConstant;
import soot.jimple.FloatConstant;
import soot.jimple.IntConstant;
import soot.jimple.LongConstant;
import soot.jimple.NullConstant;
import soot.jimple.NumericConstant;
import soot.jimple.StringConstant;

@SuppressWarnings("serial")
public abstract class AbstractValue implements IBasicValue, Cloneable {

    //primitive type default values pattern
    private static final int intArray[] = new int[1];
    private static final short shortArray[] = new short[1];
    private static final byte byteArray[] = new byte[1];
    private static final long longArray[] = new long[1];
    private static final char charArray[] = new char[1];
    private static final boolean booleanArray[] = new boolean[1];
    private static final double doubleArray[] = new double[1];
    private static final float floatArray[] = new float[1];

    /**
     * Reads element 0 of a one-slot array, which the JVM zero-fills, so each case yields the
     * language default: 0, 0L, 0.0, 0.0f or false. Short, byte and char become IntConstant because
     * Jimple carries them as int, and boolean false becomes 0. Any other name, such as a class
     * name, yields the null constant.
     */
    public static IBasicValue getDefaultPrimTypeValue(String t) {
		switch(t) {
			case "int":
				return new BasicNumericConstant(IntConstant.v(intArray[0]));
			case "short":
				return new BasicNumericConstant(IntConstant.v(shortArray[0]));
			case "byte":
				return new BasicNumericConstant(IntConstant.v(byteArray[0]));
			case "long":
				return new BasicNumericConstant(LongConstant.v(longArray[0]));
			case "char":
				return new BasicNumericConstant(IntConstant.v(charArray[0]));
			case "boolean":
				return new BasicNumericConstant(IntConstant.v(booleanArray[0] ? 1 : 0));
			case "double":
				return new BasicNumericConstant(DoubleConstant.v(doubleArray[0]));
			case "float":
				return new BasicNumericConstant(FloatConstant.v(floatArray[0]));
			default:
				return BasicNullConstant.v();
		}
	}

    /**
     * 获取对象entry
     */
    public static IEntryObject getEntryValue(Type type) throws SymbolicValueProcessException {
        // Checks reference, then array, then primitive, and builds an entry-side object for the
        // match. An array keeps its dimension count, so int[][] gives 2.
        if (type instanceof RefType) {
            return new EntryRefHeapObject(type);
        } else if (type instanceof ArrayType) {
            return new EntryArrayHeapObject(type, ((ArrayType) type).numDimensions);
        } else if (type instanceof PrimType) {
            return new BasicNumericEntryVariable();
        } else {
            throw new SymbolicValueProcessException("Unknown type " + type);
        }
    }

    /**
     * Library counterpart of getEntryValue. The object is built from the assignment that produced
     * it rather than from the type, and only the array case also records the dimension count.
     */
    public static ILibraryObject getLibraryObject(Type type, AssignStmt stmt) throws SymbolicValueProcessException{
        if(type instanceof ArrayType){
            return new LibraryArrayHeapObject(stmt,((ArrayType) type).numDimensions);
        } else if(type instanceof RefType){
            return new LibraryRefHeapObject(stmt);
        } else if(type instanceof PrimType){
            return new BasicNumericLibraryVariable(stmt);
        }else {
            throw new SymbolicValueProcessException("Unknown type " + type);
        }
    }

    /**
     * 将原始的特定类型得常量数据构建为基础常量类型
     */
    public static IBasicConstant getBasicConstant(Constant constantValue) throws SymbolicValueProcessException {
        // NumericConstant covers int, long, float and double constants, so all four share one
        // wrapper. A null argument matches no branch and fails on toString instead of producing
        // the checked exception.
        if(constantValue instanceof NumericConstant){
            return new BasicNumericConstant((NumericConstant) constantValue);
        }else if(constantValue instanceof ClassConstant){
            return  new BasicClassConstant((ClassConstant) constantValue);
        }else if(constantValue instanceof StringConstant){
            return new BasicStringConstant((StringConstant) constantValue);
        }else if(constantValue instanceof NullConstant){
            return BasicNullConstant.v();
        }else{
            throw new SymbolicValueProcessException("Unknown constant for "+constantValue.toString());
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
