/*
 * Checks one contract per test for several library parts: keys compare and digest by value, a
 * failing stream records its error and comes back cleared from its pool, the mark limit bounds
 * reads and skips, pools reuse released objects and empty released lists, and a node's toString
 * matches appendTo at indent zero.
 */
package com.bumptech.glide;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pools;

import app.markup.Node;
import app.markup.NodeTransformer;
import app.markup.NodeVisitor;

import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.bumptech.glide.util.pool.FactoryPools;
import com.bumptech.glide.util.pool.StateVerifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    /**
     * Feeds the key's cache bytes into a SHA-256 digest, so two keys can be compared by what they
     * write rather than by equals.
     */
    private static byte[] digest(ObjectKey key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(md);
        return md.digest();
    }

    @Test
    public void objectKeysOfEqualObjectsAreEqualAndOthersDiffer() throws Exception {
        ObjectKey key = new ObjectKey("avatar-42");
        // new String forces a distinct object, so equality must come from the wrapped value and
        // not from identity.
        ObjectKey same = new ObjectKey(new String("avatar-42"));
        ObjectKey other = new ObjectKey("avatar-43");

        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertArrayEquals(digest(key), digest(same));
        assertNotEquals(key, other);
        assertFalse(MessageDigest.isEqual(digest(key), digest(other)));
        assertThrows(NullPointerException.class, () -> new ObjectKey(null));
    }

    @Test
    public void exceptionCatchingStreamKeepsTheFailureAndComesBackClearedFromThePool() throws Exception {
        // Every single-byte read fails; the array read below fails too, because InputStream's
        // default array read calls read().
        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        };
        ExceptionCatchingInputStream stream = ExceptionCatchingInputStream.obtain(failing);
        // The failure is stored rather than thrown, and both read forms report end of stream.
        assertEquals(-1, stream.read());
        assertEquals(-1, stream.read(new byte[4], 0, 4));
        assertEquals("disk gone", stream.getException().getMessage());
        stream.release();

        ExceptionCatchingInputStream reused = ExceptionCatchingInputStream.obtain(new ByteArrayInputStream(new byte[]{7}));
        // With the instance released, obtain hands the same object back, now reading the new
        // stream.
        assertSame(stream, reused);
        assertNull(reused.getException());
        assertEquals(7, reused.read());
        assertEquals(-1, reused.read());
        assertNull(reused.getException());
    }

    @Test
    public void markLimitBoundsReadsAndSkipsUntilReset() throws Exception {
        MarkEnforcingInputStream stream = new MarkEnforcingInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}));
        stream.mark(4);
        byte[] buffer = new byte[8];

        // mark(4) allows four bytes. One single read leaves 3, so the 8-byte request is cut to 3.
        // The limit is then spent: read gives -1 and skip gives 0.
        assertEquals(1, stream.read());
        assertEquals(3, stream.read(buffer, 0, 8));
        assertEquals(-1, stream.read());
        assertEquals(0, stream.skip(2));
        stream.reset();
        // reset rewinds to the mark at the start and drops the limit, so all 8 requested bytes
        // come back, then the 2 left of the 10.
        assertEquals(8, stream.read(buffer, 0, 8));
        assertEquals(2, stream.read(buffer, 0, 8));
        stream.mark(5);
        // The source is at its end, so despite the fresh limit of 5 the read reports -1 and
        // available is min(5, 0) = 0.
        assertEquals(-1, stream.read(buffer, 0, 8));
        assertEquals(0, stream.available());
    }

    private static final class Pooled implements FactoryPools.Poolable {
        final StateVerifier verifier = StateVerifier.newInstance();

        @Override
        public StateVerifier getVerifier() {
            return verifier;
        }
    }

    @Test
    public void synchronizedPoolBuildsWhenEmptyAndHandsBackReleasedObjects() {
        List<Pooled> built = new ArrayList<>();
        // A pool of size 1 whose factory records each object it builds, so the test can count
        // constructions.
        Pools.Pool<Pooled> pool = FactoryPools.createSynchronizedPool(1, () -> {
            Pooled made = new Pooled();
            built.add(made);
            return made;
        });

        Pooled first = pool.acquire();
        Pooled second = pool.acquire();
        // The first release fills the only slot; the second is refused and returns false.
        assertTrue(pool.release(first));
        assertFalse(pool.release(second));
        // A released object is marked recycled, so its verifier throws until the object is
        // acquired again.
        assertThrows(IllegalStateException.class, first.verifier::throwIfRecycled);

        assertSame(first, pool.acquire());
        first.verifier.throwIfRecycled();
        // Two builds, one for each acquire on an empty pool and none for the reacquire.
        assertEquals(2, built.size());
    }

    @Test
    public void listPoolClearsListsOnRelease() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("stale");

        pool.release(list);

        assertSame(list, pool.acquire());
        // The same list comes back but emptied, so stale entries never reach the next user.
        assertTrue(list.isEmpty());
    }

    @Test
    public void nodeToStringIsWhatAppendToWritesAtIndentZero() {
        Node node = new Node() {
            @Override
            public void accept(NodeVisitor visitor) {
            }

            @Override
            public void transform(NodeTransformer transformer) {
            }

            @Override
            public void appendTo(StringBuilder out, int indent) {
                // Writes whatever indent it is given, so the expected "card(0)" shows that
                // toString passes 0 and adds no leading spaces.
                out.append(" ".repeat(indent)).append("card(").append(indent).append(')');
            }
        };

        assertEquals("card(0)", node.toString());
    }
}
