/*
 * Map heap object whose entries live in a HashMap keyed by analysis values.
 */
package torlavo.entity.value.heap.ref.collection;

import torlavo.entity.value.BasicNullConstant;
import torlavo.entity.value.IBasicValue;

import java.util.HashMap;
import java.util.Map;

import soot.jimple.Stmt;

public class MapHeapObject extends AbstractCollectionHeapObject {

    /**
     * Keys match by the IBasicValue implementations' equals and hashCode.
     */
    private Map<IBasicValue,IBasicValue> map = new HashMap<>();

    public MapHeapObject(Stmt statement) {
        super(statement);
    }

    public void put(IBasicValue key,IBasicValue value){
        // An existing key's value is replaced.
        map.put(key,value);
    }

    public IBasicValue get(IBasicValue key){
        IBasicValue value = map.get(key);
        // A missing key, or a stored null, both read back as BasicNullConstant.v().
        return value == null ? BasicNullConstant.v():value;
    }
}
