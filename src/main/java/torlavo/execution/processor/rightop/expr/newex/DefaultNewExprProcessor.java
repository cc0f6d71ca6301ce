/*
 * Creates the abstract heap object for a `new` expression. The eight boxed wrapper classes are
 * matched by exact class name and get their own boxing heap objects. Any other type first becomes
 * a plain NewRefHeapObject built from the statement. Its type name is then tested by
 * CollectionUtil for map, list and queue, in that order. A match is replaced by the matching
 * collection object, which is built from the same init statement. A type that matches none of
 * these is returned as the plain object.
 */
package torlavo.execution.processor.rightop.expr.newex;

import torlavo.entity.ContextMessage;
import torlavo.entity.GlobalMessage;
import torlavo.entity.value.heap.ref.NewRefHeapObject;
import torlavo.entity.value.heap.ref.boxing.AbstractBoxingHeapObject;
import torlavo.entity.value.heap.ref.boxing.BooleanHeapObject;
import torlavo.entity.value.heap.ref.boxing.ByteHeapObject;
import torlavo.entity.value.heap.ref.boxing.CharacterHeapObject;
import torlavo.entity.value.heap.ref.boxing.DoubleHeapObject;
import torlavo.entity.value.heap.ref.boxing.FloatHeapObject;
import torlavo.entity.value.heap.ref.boxing.IntegerHeapObject;
import torlavo.entity.value.heap.ref.boxing.LongHeapObject;
import torlavo.entity.value.heap.ref.boxing.ShortHeapObject;
import torlavo.entity.value.heap.ref.collection.ListHeapObject;
import torlavo.entity.value.heap.ref.collection.MapHeapObject;
import torlavo.entity.value.heap.ref.collection.QueueHeapObject;
import torlavo.util.CollectionUtil;

import soot.jimple.AssignStmt;
import soot.jimple.NewExpr;

public class DefaultNewExprProcessor implements INewExprProcessor {
	
	private static DefaultNewExprProcessor processor;
	
	private DefaultNewExprProcessor() {
		
	}
	
	public static DefaultNewExprProcessor v() {
		if (processor == null) {
			processor = new DefaultNewExprProcessor();
		}
		return processor;
	}

	@Override
	public NewRefHeapObject getNewHeapObject(final AssignStmt stmt, final NewExpr newExpr,final ContextMessage context, GlobalMessage globalMessage) {
		// The name comes from the expression's base type, so `new java.lang.Integer` gives an
		// IntegerHeapObject here, and no collection check runs for it.
		NewRefHeapObject newRefHeapObject = generateBoxingHeapObject(stmt, newExpr.getBaseType().toString());
		if(newRefHeapObject != null) {
			return newRefHeapObject;
		}
		newRefHeapObject = new NewRefHeapObject(stmt);
		// The type is read from the object built from the statement, not from the NewExpr used
		// above.
		String typeStr = newRefHeapObject.getType().toString();
		// The first check that matches wins, so a type that both the map and the list tests accept
		// becomes a MapHeapObject.
		if (CollectionUtil.isMap(typeStr)) {
			return new MapHeapObject(newRefHeapObject.getInitStatement());
		}
		if (CollectionUtil.isList(typeStr)) {
			return new ListHeapObject(newRefHeapObject.getInitStatement());
		}
		if (CollectionUtil.isQueue(typeStr)) {
			return new QueueHeapObject(newRefHeapObject.getInitStatement());
		}
		return newRefHeapObject;
	}
	
	/**
	 * Only exact fully qualified names match; any other name returns null, which the caller takes
	 * to mean the type is not boxed.
	 */
	private AbstractBoxingHeapObject generateBoxingHeapObject(AssignStmt stmt, String typeStr) {
		if (typeStr.equals("java.lang.Integer")) {
			return new IntegerHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Long")) {
			return new LongHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Float")) {
			return new FloatHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Double")) {
			return new DoubleHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Byte")) {
			return new ByteHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Boolean")) {
			return new BooleanHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Character")) {
			return new CharacterHeapObject(stmt);
		}
		if (typeStr.equals("java.lang.Short")) {
			return new ShortHeapObject(stmt);
		}
		return null;
	}

}
