// Stand-in for the crash SDK's middle-out stack trace trimmer: a trace longer than maxDepth keeps
// its first maxDepth/2 frames and its last maxDepth - maxDepth/2 frames.
package trim;

import stack.StackTraceFilter;

public final class StackTraceTrimmer implements StackTraceFilter {
    private final int maxDepth;
    // The second argument is kept as given; the callers do not say what it means.
    private final int second;

    public StackTraceTrimmer(int maxDepth, int second) {
        this.maxDepth = maxDepth;
        this.second = second;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] elements) {
        if (elements.length <= maxDepth) {
            return elements;
        }
        int head = maxDepth / 2;
        int tail = maxDepth - head;
        StackTraceElement[] trimmed = new StackTraceElement[maxDepth];
        System.arraycopy(elements, 0, trimmed, 0, head);
        System.arraycopy(elements, elements.length - tail, trimmed, head, tail);
        return trimmed;
    }
}
