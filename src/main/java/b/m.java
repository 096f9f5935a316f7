/*
 * Wraps another ab and forwards every overridden call to it unchanged, returning whatever the
 * delegate returns. The delegate can be swapped later through a(ab), and each forwarding call
 * reads the field at call time, so a swap takes effect on the next call. Null is rejected both in
 * the constructor and on replacement, so the field never holds null.
 */
package b;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * An {@code ab} which forwards every call to a replaceable delegate.
 */
public class m extends ab {
    private ab delegate;

    public m(ab delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
    }

    /** Returns the delegate. */
    public final ab a() {
        return delegate;
    }

    /** Replaces the delegate with {@code delegate}. */
    public final m a(ab delegate) {
        if (delegate == null) throw new IllegalArgumentException("delegate == null");
        this.delegate = delegate;
        return this;
    }

    @Override
    public boolean i_() {
        return delegate.i_();
    }

    @Override
    public long h_() {
        return delegate.h_();
    }

    @Override
    public ab a(long duration, TimeUnit unit) {
        return delegate.a(duration, unit);
    }

    @Override
    public long d() {
        return delegate.d();
    }

    @Override
    public ab a(long value) {
        // Hands back the delegate's return value rather than this wrapper, so a chained call
        // continues on the delegate.
        return delegate.a(value);
    }

    @Override
    public ab f() {
        return delegate.f();
    }

    @Override
    public ab j_() {
        return delegate.j_();
    }

    @Override
    public void g() throws InterruptedIOException {
        delegate.g();
    }
}
