/*
 * Keeps one static instance created by init, and collects Provider classes in registration order.
 * On start it instantiates and runs those that are concrete BaseTask subclasses. get throws until
 * init has run. A second init replaces the instance and drops earlier registrations.
 */
package services;

import android.app.Application;
import android.util.Log;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.model.BaseTask;
import core.Provider;

/**
 * Process-wide registry of Provider types, set up once from Application.onCreate.
 */
public final class ServiceManager {
    private static ServiceManager instance;

    public final Application application;
    private final List<Class<? extends Provider>> providers = new ArrayList<>();

    private ServiceManager(Application application) {
        this.application = application;
    }

    public static void init(Application application) {
        instance = new ServiceManager(application);
    }

    public static ServiceManager get() {
        if (instance == null) {
            throw new IllegalStateException("ServiceManager.init was not called");
        }
        return instance;
    }

    /**
     * Duplicates are kept, so a type registered twice runs twice. Returning this allows chained
     * registration.
     */
    public ServiceManager register(Class<? extends Provider> type) {
        providers.add(type);
        return this;
    }

    /**
     * Runs each registered task that can be made. An abstract type has no work of its own.
     */
    public void start() {
        for (Class<? extends Provider> type : providers) {
            // Providers that are not tasks are skipped without a log.
            if (!BaseTask.class.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers())) {
                continue;
            }
            // The type needs an accessible no-argument constructor; otherwise the reflective error
            // is logged and the loop moves on. An exception thrown by run itself is not caught
            // here and ends the loop.
            try {
                ((BaseTask) type.getDeclaredConstructor().newInstance()).run();
            } catch (ReflectiveOperationException e) {
                Log.e("ServiceManager", "Could not start " + type.getName(), e);
            }
        }
    }
}
