/*
 * Tests two helpers: Suppliers.memoize, which caches a delegate's result, and the
 * RemoteStub/RemoteProxy pair that carries a call through a Parcel transaction. Counter counts its
 * calls and can fail the first one, so the numbers it returns show how often a memo called it.
 * EchoStub and EchoProxy form a small interface that echoes a string or sends back an exception.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Parcel;
import android.os.RemoteException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IpcTest {

    static class Counter implements Supplier<Integer>, Serializable {
        int calls;
        boolean failFirst;

        @Override
        public Integer get() {
            // The result is calls * 10: 10 on the first call and 20 on the second, so each
            // asserted value tells which call produced it.
            calls++;
            if (failFirst && calls == 1) {
                throw new IllegalStateException("first call fails");
            }
            return calls * 10;
        }
    }

    @Test
    public void memoizeComputesOnceAndRetriesAfterAThrow() {
        Counter counter = new Counter();
        counter.failFirst = true;
        // The lambda wrapper is not Serializable, unlike the Counter passed directly in the next
        // test.
        Supplier<Integer> memo = Suppliers.memoize(() -> counter.get());
        try {
            memo.get();
            fail("the delegate's exception reaches the caller");
        } catch (IllegalStateException expected) {
        }
        // The throw left nothing cached, so the delegate runs again and gives 20; the next get
        // returns that cached 20, and calls stays at 2.
        assertEquals(20, (int) memo.get());
        assertEquals(20, (int) memo.get());
        assertEquals(2, counter.calls);
        // Memoizing a memo returns the same object instead of wrapping it again.
        assertSame(memo, Suppliers.memoize(memo));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void serializableDelegateRecomputesAfterDeserialization() throws Exception {
        Supplier<Integer> memo = Suppliers.memoize(new Counter());
        assertTrue(memo instanceof Serializable);
        assertEquals(10, (int) memo.get());
        assertEquals(10, (int) memo.get());
        assertSame(memo, Suppliers.memoize(memo));

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(memo);
        }
        Supplier<Integer> copy;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            copy = (Supplier<Integer>) in.readObject();
        }
        // The copy's delegate had been called once; the copy calls it again rather than reusing 10.
        assertEquals(20, (int) copy.get());
        // The original keeps its cached 10; writing it out did not reset it.
        assertEquals(10, (int) memo.get());
    }

    static final String DESCRIPTOR = "app.ipc.Echo";
    static final int ECHO = 1;
    static final int FAIL = 2;

    static class EchoStub extends RemoteStub {
        EchoStub() {
            super(DESCRIPTOR);
        }

        @Override
        protected boolean handleTransact(int code, Parcel data, Parcel reply, int flags) {
            if (code == ECHO) {
                // The no-exception status goes ahead of the payload; for FAIL, writeException
                // takes that place and no string follows.
                reply.writeNoException();
                reply.writeString("echo:" + data.readString());
                return true;
            }
            if (code == FAIL) {
                reply.writeException(new IllegalArgumentException("bad argument"));
                return true;
            }
            return false;
        }
    }

    static class EchoProxy extends RemoteProxy {
        EchoProxy(android.os.IBinder remote, String descriptor) {
            super(remote, descriptor);
        }

        String call(int code, String text) throws RemoteException {
            Parcel request = obtainRequest();
            request.writeString(text);
            Parcel reply = transactAndRead(code, request);
            try {
                return reply.readString();
            } finally {
                // Recycling in finally returns the reply to the Parcel pool even when readString
                // throws.
                reply.recycle();
            }
        }
    }

    @Test
    public void proxyCallReachesTheStubAndReadsItsReply() throws Exception {
        EchoStub stub = new EchoStub();
        // The stub object is itself the IBinder, so the call runs in-process with no service.
        EchoProxy proxy = new EchoProxy(stub, DESCRIPTOR);
        assertEquals("echo:hello", proxy.call(ECHO, "hello"));
    }

    @Test
    public void stubRefusesAnotherInterfaceTokenAndItsExceptionsReachTheCaller() throws Exception {
        EchoStub stub = new EchoStub();
        try {
            // Same stub, but the proxy carries another descriptor; the stub refuses the call with
            // a SecurityException.
            new EchoProxy(stub, "app.ipc.Other").call(ECHO, "hello");
            fail("a caller with another interface token is refused");
        } catch (SecurityException expected) {
        }
        try {
            new EchoProxy(stub, DESCRIPTOR).call(FAIL, "x");
            fail("the stub's exception is thrown to the caller");
        } catch (IllegalArgumentException expected) {
            assertEquals("bad argument", expected.getMessage());
        }
    }
}
