package torlavo.execution.processor.library.proxy;

/**
 * A link of the library invocation chain Custom -> BuiltIn -> Default: a link that does not model a call hands it on to the next
 */
public abstract class AbstractProxyLibraryInvocationProcessor implements ILibraryInvocationProcessor {

    public enum LibraryLevel {
        Custom, BASIC, DEFAULT
    }

    protected LibraryLevel level;

    protected ILibraryInvocationProcessor nextProcessor;

    public AbstractProxyLibraryInvocationProcessor() {
        setNextProcessor();
    }

    protected abstract void setNextProcessor();
}
