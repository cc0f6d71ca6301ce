/*
 * Chooses the library worker that models a call from the fully qualified name of the method's
 * declaring class. Exact names of the boxed primitive wrappers, String, java.lang.reflect.Array
 * and Object are compared first. CollectionUtil then decides whether the name denotes a map or a
 * list type, and every other name falls through to the default boxing worker. Each branch hands
 * back the instance from that worker's v() accessor, which for the map worker is one shared object
 * created on first use.
 */
package torlavo.execution.processor.library.worker;

import torlavo.execution.processor.library.worker.collection.ListLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.collection.MapLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.ObjectLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.BooleanLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.ByteLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.CharacterLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.DefaultBoxingLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.DoubleLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.FloatLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.IntegerLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.LongLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.boxing.ShortLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.reflect.ArrayReflectLibraryInvocationProcessor;
import torlavo.execution.processor.library.worker.lang.string.StringLibraryInvocationProcessor;
import torlavo.util.CollectionUtil;

public class LibraryProcessorFactory {

	public static ILibraryInvocationWorkerProcessor getLibraryInvocationWorkerProcessor(String declaringClass) {
		
		// declaringClass must not be null, because equals is called on it directly; matching is
		// exact, so a subclass or any other spelling of the name skips these checks.
		if(declaringClass.equals("java.lang.Integer"))
			return IntegerLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Float"))
			return FloatLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Double"))
			return DoubleLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Character"))
			return CharacterLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Byte"))
			return ByteLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Short"))
			return ShortLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Long"))
			return LongLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Boolean"))
			return BooleanLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.String"))
			return StringLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.reflect.Array"))
			return ArrayReflectLibraryInvocationProcessor.v();
		
		if(declaringClass.equals("java.lang.Object"))
			return ObjectLibraryInvocationProcessor.v();
		
		// Map is tested before list, so a name that CollectionUtil accepts as both resolves to the
		// map worker.
		if(CollectionUtil.isMap(declaringClass))
			return MapLibraryInvocationProcessor.v();
		
		if(CollectionUtil.isList(declaringClass))
			return ListLibraryInvocationProcessor.v();
		
		// Any unmatched class, including one that no worker understands, reaches this fallback, so
		// the factory never returns null.
		return DefaultBoxingLibraryInvocationProcessor.v();
	}

}
