/*
 * Exposes the MeasurementApi interface by routing each call to one MeasurementClient. Counts,
 * property lookups, event logging and id generation are forwarded directly and return the client's
 * answer. Property writes and exposure begin/end calls are wrapped in task objects and handed to
 * the client's executor, so they return without a result. The four string getters each queue a
 * task that carries a new ResultHolder, then read the string back from that holder. The
 * awaitString call gets a bound of 50 for the cached id and 500 for the other three.
 */
package measurement;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import client.AppIdTask;
import client.BeginExposureTask;
import client.CachedIdTask;
import client.ClearPropertyTask;
import client.EndExposureTask;
import client.MeasurementClient;
import client.ResultHolder;
import client.ScreenClassTask;
import client.ScreenNameTask;
import client.SetPropertyTask;

import api.MeasurementApi;

public final class MeasurementBinder implements MeasurementApi {

    /**
     * Every forwarded call and every task is built on this one client; it is the binder's only
     * state.
     */
    public final MeasurementClient delegate;

    public MeasurementBinder(MeasurementClient measurement) {
        delegate = measurement;
    }

    @Override
    public final long generateEventId() 
    {
        return delegate.generateEventId();
    }

    @Override
    public final int getMaxProperties(String str) 
    {
        return delegate.getMaxProperties(str);
    }

    @Override
    public final List getProperties(String str, String str2) 
    {
        return delegate.getProperties(str, str2);
    }

    @Override
    public final Map getPropertyMap(String str, String str2, boolean z6) 
    {
        return delegate.getPropertyMap(str, str2, z6);
    }

    @Override
    public final void logEvent(String str, String str2, Bundle bundle) 
    {
        delegate.logEvent(str, str2, bundle);
    }

    @Override
    public final void setProperty(Bundle bundle) 
    {
        MeasurementClient measurement = delegate;
        // The property is set by the task on the client's executor rather than on the calling
        // thread.
        measurement.executor.execute(new SetPropertyTask(measurement, bundle));
    }

    @Override
    public final void clearProperty(String str, String str2, Bundle bundle)
    {
        MeasurementClient measurement = delegate;
        measurement.executor.execute(new ClearPropertyTask(measurement, str, str2, bundle));
    }

    @Override
    public final String getCachedId() 
    {
        MeasurementClient measurement = delegate;
        // With a null client this fails before any task is queued or any holder is created.
        Objects.requireNonNull(measurement);
        // Each call gets its own holder, so calls made at the same time never read each other's
        // result.
        ResultHolder result = new ResultHolder();
        measurement.executor.execute(new CachedIdTask(measurement, result));
        // The bound passed here is 50, a tenth of the 500 the screen-name, screen-class and app-id
        // getters use.
        return result.awaitString(50L);
    }

    @Override
    public final String getCurrentScreenClass()
    {
        MeasurementClient measurement = delegate;
        Objects.requireNonNull(measurement);
        ResultHolder result = new ResultHolder();
        measurement.executor.execute(new ScreenClassTask(measurement, result));
        return result.awaitString(500L);
    }

    @Override
    public final void beginExposure(String str)
    {
        MeasurementClient measurement = delegate;
        // Begin and end exposure go through the same executor as the property tasks.
        measurement.executor.execute(new BeginExposureTask(measurement, str));
    }

    @Override
    public final String getCurrentScreenName() 
    {
        MeasurementClient measurement = delegate;
        Objects.requireNonNull(measurement);
        ResultHolder result = new ResultHolder();
        measurement.executor.execute(new ScreenNameTask(measurement, result));
        return result.awaitString(500L);
    }

    @Override
    public final String getAppId() 
    {
        MeasurementClient measurement = delegate;
        Objects.requireNonNull(measurement);
        ResultHolder result = new ResultHolder();
        measurement.executor.execute(new AppIdTask(measurement, result));
        return result.awaitString(500L);
    }

    @Override
    public final void endExposure(String str)
    {
        MeasurementClient measurement = delegate;
        measurement.executor.execute(new EndExposureTask(measurement, str));
    }
}
