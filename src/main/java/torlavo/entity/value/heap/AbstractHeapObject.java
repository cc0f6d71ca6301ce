/*
 * Base for modeled heap objects, each holding a Soot type, the statement that created it and an
 * array flag. The statement constructor derives the type from that statement, while the type
 * constructor leaves the statement null.
 */
package torlavo.entity.value.heap;

import torlavo.entity.value.AbstractValue;

import soot.Type;
import soot.Value;
import soot.jimple.AssignStmt;
import soot.jimple.BinopExpr;
import soot.jimple.FieldRef;
import soot.jimple.InvokeExpr;
import soot.jimple.NewArrayExpr;
import soot.jimple.NewExpr;
import soot.jimple.Stmt;

@SuppressWarnings("serial")
public abstract class AbstractHeapObject extends AbstractValue {

    protected Type type;
    protected Stmt initStatement;
    /**
     * Starts false and neither constructor here changes it.
     */
    protected boolean isArrayObject = false;

    public boolean isArrayObject() {
        return isArrayObject;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Stmt getInitStatement() {
        return initStatement;
    }

    /**
     * The statement must be an AssignStmt or the cast in setTypeMessage throws ClassCastException.
     * If its right side is none of the handled kinds, type stays null.
     */
    public AbstractHeapObject(Stmt statement) {
        this.initStatement = statement;
        this.setTypeMessage();
    }

    public AbstractHeapObject(Type type) {
        this.initStatement = null;
        this.type = type;
    }

    /**
     * 设置类型
     */
    private void setTypeMessage() {
        AssignStmt assignStmt = (AssignStmt) initStatement;
        Value value = assignStmt.getRightOp();
        if (value instanceof NewExpr) {
            //如果是对象类型
            this.type = ((NewExpr) value).getBaseType();
        } else if (value instanceof NewArrayExpr) {
            //如果是新建数组
            this.type = ((NewArrayExpr) value).getType();
        } else if (value instanceof InvokeExpr) {
            // Uses the declared return type of the invoked method's signature.
            this.type = ((InvokeExpr) value).getMethod().getReturnType();
        } else if (value instanceof FieldRef) {
            this.type = ((FieldRef) value).getField().getType();
        } else if (value instanceof BinopExpr) {
            //例：a + b类型必相同，取一个即可
            Value lOp = ((BinopExpr) value).getOp1();
            // Only the left operand's type is taken; the right operand is not checked.
            type = lOp.getType();
        }
    }

}
