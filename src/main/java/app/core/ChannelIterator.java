/*
 * Iterates a segmented channel for a suspending consumer. hasNext claims the next receiver cell,
 * caches what it yields in receiveResult and reports whether an element is available; next hands
 * that cached element out and clears the cache. The two calls must alternate, with hasNext first,
 * because next rejects an empty cache and resets it after each read. When no element is ready,
 * hasNext installs this object as the cell's waiter and parks a cancellable continuation in the
 * continuation field, which invokeOnCancellation forwards to and which the suspend path clears
 * once it resolves.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ChannelIterator implements ChannelWaiter {
    /**
     * Non-null only while hasNext waits in a cell; when it is null, invokeOnCancellation does
     * nothing.
     */
    public CoroutineSource continuation;
    public final SelectChannel channel;
    /**
     * Holds NO_RECEIVE_RESULT when nothing is cached, CHANNEL_CLOSED once the channel was seen
     * closed, or else the received element.
     */
    public Object receiveResult;

    public ChannelIterator(SelectChannel selectChannel) {
        this.channel = selectChannel;
        this.receiveResult = ProductBuilder.NO_RECEIVE_RESULT;
    }

    @Override
    public final void invokeOnCancellation(SegmentBase segment, int index) {
        CoroutineSource coroutineSource = this.continuation;
        if (coroutineSource != null) {
            coroutineSource.invokeOnCancellation(segment, index);
        }
    }

    public final Object hasNext(ContinuationFrame frame) {
        ChannelSegment segment;
        long position;
        Object current = this.receiveResult;
        MarkerSymbol noResult = ProductBuilder.NO_RECEIVE_RESULT;
        // CHANNEL_CLOSED counts as empty here, so calling again after a close re-checks the
        // channel and ends in FALSE or the close cause.
        if (current != noResult && current != ProductBuilder.CHANNEL_CLOSED) {
            return Boolean.TRUE;
        }
        AtomicReferenceFieldUpdater segmentUpdater = SelectChannel.RECEIVE_SEGMENT;
        SelectChannel selectChannel = this.channel;
        // Read once; each FAILED cell moves it to the segment just tried, so later lookups search
        // forward from there.
        ChannelSegment startSegment = (ChannelSegment) segmentUpdater.get(selectChannel);
        while (true) {
            boolean closed = selectChannel.isClosedForReceive();
            // Caches CHANNEL_CLOSED so that next throws, then returns FALSE for a normal close or
            // rethrows the close cause unchecked.
            if (closed) {
                this.receiveResult = ProductBuilder.CHANNEL_CLOSED;
                Throwable cause = selectChannel.getCloseCause();
                if (cause == null) {
                    return Boolean.FALSE;
                }
                int recoveryMode = StackRecovery.mode;
                throw sneakyThrow(cause);
            }
            // Each pass claims a unique receiver index. For example, with a SEGMENT_SIZE of 32,
            // index 70 maps to segment 2, cell 6.
            long receiverIndex = SelectChannel.RECEIVERS.getAndIncrement(selectChannel);
            long segmentSize = ProductBuilder.SEGMENT_SIZE;
            long segmentId = receiverIndex / segmentSize;
            int cellIndex = (int) (receiverIndex % segmentSize);
            if (startSegment.id != segmentId) {
                // A null segment restarts the loop, which claims a fresh index instead of using
                // this one.
                segment = selectChannel.findSegmentReceive(segmentId, startSegment);
                if (segment != null) {
                    position = receiverIndex;
                } else {
                    continue;
                }
            } else {
                segment = startSegment;
                position = receiverIndex;
            }
            // The first attempt passes no waiter, so it yields an element, FAILED or
            // SUSPEND_NO_WAITER; SUSPEND is treated as unreachable below.
            Object cellResult = selectChannel.updateCellReceive(segment, cellIndex, position, null);
            MarkerSymbol suspendMarker = ProductBuilder.SUSPEND;
            if (cellResult != suspendMarker) {
                MarkerSymbol failedMarker = ProductBuilder.FAILED;
                if (cellResult != failedMarker) {
                    if (cellResult == ProductBuilder.SUSPEND_NO_WAITER) {
                        // No element is ready yet: build a cancellable continuation over the
                        // caller's frame and retry the same cell with this iterator as waiter.
                        CoroutineSource cont = AppManagerState.getOrCreateCancellableContinuation(kotlin.coroutines.intrinsics.IntrinsicsKt.intercepted(frame));
                        try {
                            this.continuation = cont;
                            Object retryResult = selectChannel.updateCellReceive(segment, cellIndex, position, this);
                            awaiting:
                            if (retryResult == suspendMarker) {
                                invokeOnCancellation(segment, cellIndex);
                            } else {
                                if (retryResult == failedMarker) {
                                    // The cell is lost. The previous segment is cleaned only if
                                    // senders have already passed this index, and then cells keep
                                    // being claimed with this iterator as waiter.
                                    if (position < selectChannel.getSendersCounter()) {
                                        segment.cleanPrev();
                                    }
                                    ChannelSegment retrySegment = (ChannelSegment) segmentUpdater.get(selectChannel);
                                    while (true) {
                                        // A close during the retry resumes the caller with FALSE,
                                        // or with a failure wrapping the cause, and skips the TRUE
                                        // resume below.
                                        if (selectChannel.isClosedForReceive()) {
                                            CoroutineSource waiting = this.continuation;
                                            this.continuation = null;
                                            this.receiveResult = ProductBuilder.CHANNEL_CLOSED;
                                            Throwable cause = selectChannel.getCloseCause();
                                            if (cause == null) {
                                                waiting.resumeWith(Boolean.FALSE);
                                                break awaiting;
                                            }
                                            waiting.resumeWith(new FailureResult(cause));
                                            break awaiting;
                                        }
                                        long nextIndex = SelectChannel.RECEIVERS.getAndIncrement(selectChannel);
                                        long nextSegmentId = nextIndex / segmentSize;
                                        int nextCell = (int) (nextIndex % segmentSize);
                                        ChannelSegment nextSegment = retrySegment;
                                        if (nextSegment.id != nextSegmentId) {
                                            nextSegment = selectChannel.findSegmentReceive(nextSegmentId, nextSegment);
                                            if (nextSegment == null) {
                                                continue;
                                            }
                                        }
                                        Object nextResult = selectChannel.updateCellReceive(nextSegment, nextCell, nextIndex, this);
                                        // SUSPEND now means the waiter sits in this cell, so it is
                                        // registered there and the continuation stays pending.
                                        if (nextResult == ProductBuilder.SUSPEND) {
                                            invokeOnCancellation(nextSegment, nextCell);
                                            break awaiting;
                                        }
                                        if (nextResult == ProductBuilder.FAILED) {
                                            if (nextIndex < selectChannel.getSendersCounter()) {
                                                nextSegment.cleanPrev();
                                            }
                                            retrySegment = nextSegment;
                                        } else {
                                            // A waiter was passed, so the no-waiter marker cannot
                                            // legitimately come back here.
                                            if (nextResult == ProductBuilder.SUSPEND_NO_WAITER) {
                                                throw new IllegalStateException("unexpected");
                                            }
                                            // An element arrived: cache it, drop the continuation
                                            // reference and fall through to resume the caller with
                                            // TRUE.
                                            nextSegment.cleanPrev();
                                            this.receiveResult = nextResult;
                                            this.continuation = null;
                                            break;
                                        }
                                    }
                                } else {
                                    segment.cleanPrev();
                                    this.receiveResult = retryResult;
                                    this.continuation = null;
                                }
                                // Reached only after one of the two retry branches has cached an
                                // element.
                                cont.resume(Boolean.TRUE, null);
                            }
                        } catch (Throwable th) {
                            // On any throw, the continuation is released before the exception
                            // propagates.
                            cont.releaseClaimed();
                            throw th;
                        }
                        // Returns whatever the continuation reports: an outcome already resumed
                        // above, or its pending state while it still waits.
                        return cont.getResult();
                    }
                    // The element arrived on the first attempt, so no suspension was needed.
                    segment.cleanPrev();
                    this.receiveResult = cellResult;
                    return Boolean.TRUE;
                }
                // FAILED means the cell gave nothing. Clean behind it if senders have passed this
                // index, then continue searching from this segment.
                if (position < selectChannel.getSendersCounter()) {
                    segment.cleanPrev();
                }
                startSegment = segment;
            } else {
                ErrorUtils.throwIllegalState("unreachable");
                return null;
            }
        }
    }

    /**
     * Throws if hasNext has not filled the cache; otherwise resets the cache, so every next needs
     * a fresh hasNext.
     */
    public final Object next() {
        Object current = this.receiveResult;
        MarkerSymbol noResult = ProductBuilder.NO_RECEIVE_RESULT;
        if (current == noResult) {
            ErrorUtils.throwIllegalState("`hasNext()` has not been invoked");
            return null;
        }
        this.receiveResult = noResult;
        if (current != ProductBuilder.CHANNEL_CLOSED) {
            return current;
        }
        // A closed result means hasNext returned FALSE or threw; next then throws the channel's
        // receive exception unchecked.
        Throwable receiveException = this.channel.getReceiveException();
        int recoveryMode = StackRecovery.mode;
        throw sneakyThrow(receiveException);
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
