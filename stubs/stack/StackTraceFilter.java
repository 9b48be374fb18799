// Stand-in for the crash SDK's stack trace trimming strategy interface.
package stack;

public interface StackTraceFilter {
    StackTraceElement[] trim(StackTraceElement[] elements);
}
