/*
 * Serves two unrelated roles over the same untyped fields, fixed by the constructor and recorded
 * in kind. Built from a Context, it keeps the calling package name in data; when state is 2 and
 * handle and connection are set, fetchReferrer sends that name through a binder transaction and
 * wraps the reply. Built with no arguments, it is a waveform generator: data holds sorted
 * positions, store the period at each, handle the integral up to each, and state picks the wave
 * shape.
 */
package app.core;

import android.app.sdksandbox.sdkprovider.SdkSandboxController;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.core.os.BuildCompat;

import java.io.Serializable;
import java.util.Arrays;

public final class InstallReferrerClient {

    public Object handle;
    public Object connection;
    public Object store;
    public Serializable data;

    public InstallReferrerClient() {
        this.kind = 0;
    }

    public InstallReferrerClient(Context context) {
        this.kind = 1;
        this.state = 0;
        this.store = context.getApplicationContext();
        String packageName;
        // This branch covers API 34, or a 33 preview named UpsideDownCake, with ad services
        // extension 8 or later. There, code running in an SDK sandbox reports its client app's
        // package instead of its own.
        if (Build.VERSION.SDK_INT >= 34 || (Build.VERSION.SDK_INT >= 33 && BuildCompat.isAtLeastPreReleaseCodename("UpsideDownCake", Build.VERSION.CODENAME))) {
            if (BuildCompat.AD_SERVICES_EXTENSION_INT >= 8) {
                packageName = android.os.Process.isSdkSandbox() ? context.getSystemService(SdkSandboxController.class).getClientPackageName() : context.getPackageName();
            } else {
                packageName = context.getPackageName();
            }
        } else {
            packageName = context.getPackageName();
        }
        this.data = packageName;
    }
    public final int kind;
    public int state;

    public ads_mobile_sdk.c7 fetchReferrer() throws RemoteException {
        int i = this.state;
        // State 2 with both objects set is the connected case. Otherwise the helper is called and,
        // if it returns, null is returned.
        if (i != 2 || ((ReferrerService) this.handle) == null || ((ads_mobile_sdk.pa1) this.connection) == null) {
            ChaCha20Poly1305Serializer.throwIllegalState("Service not connected. Please start a connection before using the service.");
            return null;
        }
        Bundle bundle = new Bundle();
        bundle.putString("package_name", (String) this.data);
        try {
            ReferrerServiceProxy proxy = (ReferrerServiceProxy) ((ReferrerService) this.handle);
            Parcel request = Parcel.obtain();
            request.writeInterfaceToken(proxy.b);
            request.writeInt(1);
            bundle.writeToParcel(request, 0);
            Parcel reply = proxy.a(1, request);
            // A nonzero int in the reply means a bundle follows. Zero gives null.
            Bundle bundle2 = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
            reply.recycle();
            return new ads_mobile_sdk.c7(20, bundle2);
        } catch (RemoteException e) {
            DrawableFactory.warn("RemoteException getting install referrer information");
            // Dropping state to 0 makes later calls fail the connected check until state is 2
            // again. The exception is still rethrown.
            this.state = 0;
            throw e;
        }
    }

    // Inserts a point keeping the positions sorted; the integral table is reset.
    public void addPoint(double position, float period) {
        int length = ((float[]) this.store).length + 1;
        // A miss returns -(insertion point) - 1, which is turned back into the insertion point:
        // with positions [0, 1], inserting 0.5 returns -2, giving index 1. An exact match yields
        // its own index, so the new point lands before the equal one.
        int index = Arrays.binarySearch((double[]) this.data, position);
        if (index < 0) {
            index = -index - 1;
        }
        this.data = Arrays.copyOf((double[]) this.data, length);
        this.store = Arrays.copyOf((float[]) this.store, length);
        this.handle = new double[length];
        double[] positions = (double[]) this.data;
        System.arraycopy(positions, index, positions, index + 1, length - index - 1);
        System.arraycopy((float[]) this.store, index, (float[]) this.store, index + 1, length - index - 1);
        ((double[]) this.data)[index] = position;
        ((float[]) this.store)[index] = period;
    }

    // Integral of the piecewise-linear period curve up to the given position.
    public double evaluate(double v) {
        if (v <= 0.0d) {
            return 0.0d;
        }
        if (v >= 1.0d) {
            return 1.0d;
        }
        int index = Arrays.binarySearch((double[]) this.data, v);
        if (index < 0) {
            index = -index - 1;
        }
        float[] periods = (float[]) this.store;
        float period = periods[index];
        // Uses the points on either side of v. There must be a position below v, such as 0, and
        // one at or above v, such as 1, or the index leaves the arrays.
        int previous = index - 1;
        float previousPeriod = periods[previous];
        double[] positions = (double[]) this.data;
        double position = positions[index];
        double previousPosition = positions[previous];
        double slope = (period - previousPeriod) / (position - previousPosition);
        // The period is linear between the two points, so this is its exact integral from the
        // previous point to v, plus the stored integral before that point. Periods 1 and 3 at
        // positions 0 and 1 give slope 2, and v = 0.5 yields 0.25 + 0.5 + 0 = 0.75.
        return (v * v - previousPosition * previousPosition) * slope / 2.0d
                + ((v - previousPosition) * (previousPeriod - slope * previousPosition) + ((double[]) this.handle)[previous]);
    }

    public double sample(double time, double phase) {
        double angle = phase + evaluate(time);
        // State picks the shape: 1 square, 2 triangle, 3 rising sawtooth, 4 falling sawtooth, 5
        // cosine, 6 one minus a squared triangle, 7 a spline over the fractional angle, and
        // anything else sine.
        switch (this.state) {
            case 1:
                return Math.signum(0.5d - (angle % 1.0d));
            case 2:
                return 1.0d - Math.abs(((angle * 4.0d + 1.0d) % 4.0d) - 2.0d);
            case 3:
                return ((angle * 2.0d + 1.0d) % 2.0d) - 1.0d;
            case 4:
                return 1.0d - ((angle * 2.0d + 1.0d) % 2.0d);
            case 5:
                return Math.cos((phase + angle) * 6.283185307179586d);
            case 6:
                double triangle = 1.0d - Math.abs(((angle * 4.0d) % 4.0d) - 2.0d);
                return 1.0d - triangle * triangle;
            case 7:
                return ((MonotoneCubicSpline) this.connection).value(angle % 1.0d);
            default:
                return Math.sin(angle * 6.283185307179586d);
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return "pos =" + Arrays.toString((double[]) this.data) + " period=" + Arrays.toString((float[]) this.store);
            default:
                return super.toString();
        }
    }
}
