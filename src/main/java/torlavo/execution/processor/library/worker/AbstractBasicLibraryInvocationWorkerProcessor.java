/*
 * Base for workers that run library calls concretely through Java reflection when every argument
 * can be turned into a real Java value. isArgAllConstant fills an Object array from Soot literals,
 * from constants tracked for locals in the context, from boxed heap objects, or from char arrays
 * rebuilt out of global array contents. If any argument or the receiver is unknown, the call
 * instead yields a library object of the return type. Otherwise the parameter types are mapped to
 * Class objects, subclasses supply the Method and the receiver, and getHeapValueFromResult wraps
 * the raw result back into analysis values chosen by return type name. Bare invocations always
 * report handled, and constructors go to the subclass's processInitMethod.
 */
package torlavo.execution.processor.library.worker;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.AbstractValue;
import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicConstant;
import torlavo.entity.value.IBasicValue;
import torlavo.entity.value.heap.array.NewArrayHeapObject;
import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.heap.ref.boxing.BooleanHeapObject;
import torlavo.entity.value.heap.ref.boxing.ByteHeapObject;
import torlavo.entity.value.heap.ref.boxing.CharacterHeapObject;
import torlavo.entity.value.heap.ref.boxing.DoubleHeapObject;
import torlavo.entity.value.heap.ref.boxing.FloatHeapObject;
import torlavo.entity.value.heap.ref.boxing.IntegerHeapObject;
import torlavo.entity.value.heap.ref.boxing.LongHeapObject;
import torlavo.entity.value.heap.ref.boxing.ShortHeapObject;
import torlavo.entity.value.numeric.BasicNumericConstant;
import torlavo.entity.value.string.BasicStringConstant;
import torlavo.exception.analysis.ReflectionInvalidArgumentException;
import torlavo.exception.entity.SymbolicValueProcessException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import soot.Local;
import soot.SootMethod;
import soot.Type;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.Constant;
import soot.jimple.DoubleConstant;
import soot.jimple.FloatConstant;
import soot.jimple.InstanceInvokeExpr;
import soot.jimple.IntConstant;
import soot.jimple.LongConstant;
import soot.jimple.StaticInvokeExpr;
import soot.jimple.StringConstant;

public abstract class AbstractBasicLibraryInvocationWorkerProcessor implements ILibraryInvocationWorkerProcessor {

    /**
     * Maps Soot's primitive and one-dimensional primitive array type names to Class objects; any
     * other name is loaded through Class.forName in generateParamClassArray.
     */
    protected Map<String, Class<?>> typeToClass = new HashMap<>();

    public AbstractBasicLibraryInvocationWorkerProcessor() {
        typeToClass.put("int", int.class);
        typeToClass.put("long", long.class);
        typeToClass.put("short", short.class);
        typeToClass.put("float", float.class);
        typeToClass.put("double", double.class);
        typeToClass.put("byte", byte.class);
        typeToClass.put("boolean", boolean.class);
        typeToClass.put("char", char.class);
        // Array names like "int[]" need entries here because Class.forName expects binary names
        // such as "[I" for arrays.
        typeToClass.put("int[]", int[].class);
        typeToClass.put("long[]", long[].class);
        typeToClass.put("short[]", short[].class);
        typeToClass.put("float[]", float[].class);
        typeToClass.put("double[]", double[].class);
        typeToClass.put("byte[]", byte[].class);
        typeToClass.put("boolean[]", boolean[].class);
        typeToClass.put("char[]", char[].class);
    }

    @Override
    public AbstractValue getInstanceInvocationReturnValue(AssignStmt stmt, InstanceInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, SymbolicValueProcessException, ReflectionInvalidArgumentException {

        SootMethod invokedMethod = libraryInvokeExpr.getMethod();
        Object[] argValueArray = new Object[libraryInvokeExpr.getArgs().size()];
        // Fills argValueArray in place as a side effect; the array is only passed to reflection
        // when this returns true.
        boolean isArgAllConstant = this.isArgAllConstant(libraryInvokeExpr.getMethod(), libraryInvokeExpr.getArgs(), argValueArray, context, globalMessage);
        // if argument are not all constant, returned value is signed as library variable

        assert libraryInvokeExpr.getBase() instanceof Local;
        // The subclass supplies the concrete receiver for the base local; null means none is
        // known, which forces the library-object fallback.
        Object object = this.getBaseValue(context, libraryInvokeExpr);

        // A concrete call needs both fully known arguments and a known receiver.
        if(isArgAllConstant && object != null) {
            return getReflectionMethodReturnValue(stmt, invokedMethod, object, argValueArray);
        }

        // Fallback result: a library object of the declared return type, created with this
        // statement.
        return (AbstractValue) AbstractValue.getLibraryObject(invokedMethod.getReturnType(),stmt);

    }

    @Override
    public AbstractValue getStaticInvocationReturnValue(AssignStmt stmt, StaticInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException, SymbolicValueProcessException, ReflectionInvalidArgumentException {
        SootMethod invokedMethod = libraryInvokeExpr.getMethod();
        Object[] argValueArray = new Object[libraryInvokeExpr.getArgs().size()];
        boolean isArgAllConstant = this.isArgAllConstant(libraryInvokeExpr.getMethod(), libraryInvokeExpr.getArgs(), argValueArray, context, globalMessage);

        if(!isArgAllConstant) {
            // if argument are not all constant, returned value is signed as library variable
            return (AbstractValue) AbstractValue.getLibraryObject(invokedMethod.getReturnType(), stmt);
        }
        // The receiver is null because Method.invoke ignores it for static methods.
        return getReflectionMethodReturnValue(stmt, invokedMethod, null, argValueArray);
    }

    @Override
    public boolean processStaticInvocation(StaticInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage) {
        // A static call whose result is not assigned changes nothing here; returning true stops
        // the proxy chain.
        return true;
    }

    @Override
    public boolean processInstanceInvocation(InstanceInvokeExpr libraryInvokeExpr, ContextMessage context, GlobalMessage globalMessage)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ReflectionInvalidArgumentException {

        // Only constructors update tracked state; every other unassigned instance call is reported
        // handled with no effect.
        if(libraryInvokeExpr.getMethod().getName().equals("<init>"))
            this.processInitMethod(context, libraryInvokeExpr, globalMessage);

        return true;
    }

    protected abstract Method getReflectionMethod(String methodName, Class<?>[] paramClassArray)
            throws NoSuchMethodException, SecurityException, ClassNotFoundException;

    protected abstract Object getBaseValue(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr);

    protected abstract void processInitMethod(ContextMessage context, InstanceInvokeExpr libraryInvokeExpr, GlobalMessage globalMessage)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException, ReflectionInvalidArgumentException;

    protected final AbstractValue getReflectionMethodReturnValue(AssignStmt stmt, SootMethod invokedMethod, Object object, Object[] argValueArray)
            throws ReflectionInvalidArgumentException {
        try {
            // Parameter classes come from the Soot method's declared types, so lookup picks the
            // exact overload; for a char[] parameter the entry is char[].class.
            Class<?>[] paramClassArray = new Class<?>[invokedMethod.getParameterCount()];
            this.generateParamClassArray(paramClassArray, invokedMethod.getParameterTypes());
            Method method = this.getReflectionMethod(invokedMethod.getName(), paramClassArray);
            // Runs the real library method on the converted arguments; an exception thrown inside
            // it arrives as InvocationTargetException.
            Object result = method.invoke(object, argValueArray);
            return getHeapValueFromResult(stmt, result, invokedMethod.getReturnType().toString());

        } catch (ClassNotFoundException | NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            // Lookup, access and invocation failures are all rethrown as one analysis exception
            // carrying the original's text.
            throw new ReflectionInvalidArgumentException(e.toString());
        }
    }

    /**
     * Boxed return types become heap objects created with the statement and String becomes a
     * string constant. Primitives become numeric constants, with byte, short, boolean and char
     * stored as IntConstant; for example true gives IntConstant 1 and (char) 65 gives 65. Any
     * other return type gives null, which the proxy processor treats as no result and passes down
     * the chain.
     */
    protected AbstractValue getHeapValueFromResult(AssignStmt stmt, Object result, String returnType) {
        // Method.invoke also returns null for a void method, so void calls map to the null
        // constant as well.
        if(result == null)
            return BasicNullConstant.v();
        if(returnType.equals("java.lang.Integer")) {
            // The cast unboxes the result; it holds because the declared return type name matches
            // the wrapper that reflection returns.
            return new IntegerHeapObject(stmt, (int)result);
        }else if(returnType.equals("java.lang.Long")) {
            return new LongHeapObject(stmt, (long)result);
        }else if(returnType.equals("java.lang.Short")) {
            return new ShortHeapObject(stmt, (short)result);
        }else if(returnType.equals("java.lang.Float")) {
            return new FloatHeapObject(stmt, (float)result);
        }else if(returnType.equals("java.lang.Double")) {
            return new DoubleHeapObject(stmt, (double)result);
        }else if(returnType.equals("java.lang.Byte")) {
            return new ByteHeapObject(stmt, (byte)result);
        }else if(returnType.equals("java.lang.Character")) {
            return new CharacterHeapObject(stmt, (char)result);
        }else if(returnType.equals("java.lang.Boolean")) {
            return new BooleanHeapObject(stmt, (boolean)result);
        }else if(returnType.equals("java.lang.String")) {
            return new BasicStringConstant(StringConstant.v((String) result));
        }else if(returnType.equals("double")) {
            return new BasicNumericConstant(DoubleConstant.v((double)result));
        }else if(returnType.equals("byte")) {
            return new BasicNumericConstant(IntConstant.v((byte)result));
        }else if(returnType.equals("float")) {
            return new BasicNumericConstant(FloatConstant.v((float)result));
        }else if(returnType.equals("long")) {
            return new BasicNumericConstant(LongConstant.v((long)result));
        }else if(returnType.equals("int")) {
            return new BasicNumericConstant(IntConstant.v((int)result));
        }else if(returnType.equals("short")) {
            return new BasicNumericConstant(IntConstant.v((short)result));
        }else if(returnType.equals("boolean")) {
            return new BasicNumericConstant(IntConstant.v((boolean)result ? 1: 0));
        }else if(returnType.equals("char")) {
            return new BasicNumericConstant(IntConstant.v((char)result));
        }
        else
            return null;
    }

    /**
     * Reflection will not narrow an Integer into a char, byte, short or boolean parameter, so the
     * int is converted to the parameter's own type first. For boolean only 1 gives true, so 0 or 2
     * give false. Any other type name returns the Integer unchanged.
     */
    protected Object getIntLikeValue(int value, String type) {
        if(type.equals("char"))
            return (char) value;
        if(type.equals("byte"))
            return (byte) value;
        if(type.equals("boolean"))
            return value == 1 ? true : false;
        if(type.equals("short"))
            return (short) value;
        return value;
    }

    private Object getConstantValue(Constant value, String type) {
        // IntConstant has char, byte, boolean, short, int, parse them here
        if(value instanceof IntConstant) {
            // The parameter's declared type decides how the int payload is reinterpreted.
            return this.getIntLikeValue(((IntConstant)value).value, type);
        }else if(value instanceof FloatConstant) {
            return ((FloatConstant)value).value;
        }else if(value instanceof LongConstant) {
            return ((LongConstant)value).value;
        }else if(value instanceof DoubleConstant) {
            return ((DoubleConstant)value).value;
        }else if(value instanceof StringConstant) {
            return ((StringConstant) value).value;
        }else {
            // Constant kinds not listed here yield a null argument.
            return null;
        }
    }

    // if `char[] charArray = new char[]{'a'}`, and method is like: `int method(char[] charArray);`,
    // In order to get correct argument for reflection, we must transfer array data into char[] parameter
    // the following code only handles char[]
    private Object getArrayValue(NewArrayHeapObject arrayObject, GlobalMessage globalMessage) {

        // Handles only a char element type whose dimension length is a single numeric constant;
        // any other array makes the argument unknown.
        if(arrayObject.getType().toString().equals("char") && arrayObject.getDimensionLengthList() instanceof BasicNumericConstant) {
            // The tracked length becomes the size of the rebuilt array, for example 2 gives a
            // char[2].
            char[] charArray = new char[(int)((BasicNumericConstant)arrayObject.getDimensionLengthList()).getConstantValue()];
            for(int index = 0; index < charArray.length; index ++) {
                // Creates an empty element map for an array that was never written, so the lookup
                // below cannot fail on a missing map; that array's first element is then absent
                // and conversion returns null.
                globalMessage.getArrayRefToObject().putIfAbsent(arrayObject, new HashMap<>());
                // Elements are keyed by IntConstant index values, so index 0 looks up IntConstant
                // 0.
                IBasicValue refValue = globalMessage.getArrayRefToObject().get(arrayObject).get(new BasicNumericConstant(IntConstant.v(index)));
                // Every element must be a tracked numeric constant; if entry 0 is 72 and entry 1
                // is 105, the result is {(char) 72, (char) 105}, and a missing or symbolic entry
                // aborts with null.
                if (refValue instanceof BasicNumericConstant) {
                    int result = (int) ((BasicNumericConstant) refValue).getConstantValue();
                    charArray[index] = (char) result;
                } else {
                    return null;
                }
            }
            return charArray;
        }else {
            return null;
        }

    }

    // args held in context.localToObject as one of the followings:
    // IBasicConstant, AbstractBoxingHeapObject, NewArrayHeapObject, can be passed to reflection
    protected boolean isArgAllConstant(SootMethod invokedMethod, List<Value> argList, Object[] argValueArray, ContextMessage context, GlobalMessage globalMessage)
            throws ReflectionInvalidArgumentException {
        // The result is false as soon as one argument cannot be converted, and true otherwise;
        // later slots of argValueArray are then left unfilled.
        boolean isAllConstant = true;
        for(int i = 0; i < argList.size(); i ++) {

            Value value = argList.get(i);
            // The declared parameter type, not the argument's own type, drives int
            // reinterpretation.
            String type = invokedMethod.getParameterType(i).toString();
            if(value instanceof Constant) {
                // A literal argument is converted directly; a null from an unlisted constant kind
                // does not end the check.
                argValueArray[i] = this.getConstantValue((Constant) value, type);
            }else {
                // A non-literal argument is looked up in the context's local-to-value map; a local
                // that has no entry gives null and reaches the final else.
                IBasicValue argValue = context.getLocalToObject().get(argList.get(i));
                if (argValue instanceof IBasicConstant) {
                    // A constant tracked for a local is converted the same way as a literal.
                    argValueArray[i] = this.getConstantValue(((IBasicConstant) argValue).getConstantObject(), type);
                } else if (argValue instanceof AbstractBoxingHeapObject) {
                    // A boxing heap object passes its wrapped value; null means the value is
                    // unknown.
                    argValueArray[i] = ((AbstractBoxingHeapObject) argValue).getValue();
                    if(argValueArray[i] == null)
                        return false;
                } else if (argValue instanceof NewArrayHeapObject) {
                    argValueArray[i] = this.getArrayValue(((NewArrayHeapObject) argValue), globalMessage);
                    if(argValueArray[i] == null)
                        return false;
                }else {
                    // Any other tracked value, such as a symbolic or library object, makes the
                    // call non-concrete.
                    return false;
                }
            }
        }
        return isAllConstant;
    }

    /**
     * Fills the caller-sized array in place; its length sets how many entries of paramTypeList are
     * read.
     */
    protected final void generateParamClassArray(Class<?>[] paramClassArray, List<Type> paramTypeList)
            throws ClassNotFoundException {
        for(int i = 0; i < paramClassArray.length; i ++) {
            String type = paramTypeList.get(i).toString();
            paramClassArray[i] = typeToClass.getOrDefault(type, null);
            // A name not in the table, such as "java.lang.String", is loaded by class name; a
            // failure raises ClassNotFoundException, which the reflection wrapper converts.
            paramClassArray[i] = paramClassArray[i] != null ? paramClassArray[i] : Class.forName(type);
        }
    }
}
