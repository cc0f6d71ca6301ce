package torlavo.execution.processor.library.worker.lang.reflect;

import torlavo.execution.processor.library.worker.ILibraryInvocationWorkerProcessor;

/**
 * Base of the processors of java.lang.reflect classes
 */
public abstract class AbstractReflectLibraryInvocationProcessor implements ILibraryInvocationWorkerProcessor {
}
