/*
 * Builds the main coroutine dispatcher once, during class initialization. It finds every
 * MainDispatcherFactory through ServiceLoader, keeps the one with the highest load priority, and
 * asks MainDispatchersKt to create a dispatcher from it and from the full list. If no factory is
 * found or creation yields null, initialization throws, so the first access to mainDispatcher
 * fails.
 */
package coroutines.main;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

import kotlin.KotlinNothingValueException;

import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatchersKt;
import kotlinx.coroutines.internal.SystemPropsKt;

public abstract class MainDispatcherLoader {
    public static final MainCoroutineDispatcher mainDispatcher;

    static {
        SystemPropsKt.systemProp("kotlinx.coroutines.fast.service.loader", true);
        MainCoroutineDispatcher mainCoroutineDispatcher;
        // Factories are loaded through the factory interface's own class loader and collected into
        // a list, because the full list is passed on later.
        List factories = kotlin.sequences.a.toList(kotlin.sequences.a.asSequence(ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader()).iterator()));
        Iterator it = factories.iterator();
        Object obj;
        // Pick the factory with the highest load priority; the first one wins on ties.
        if (it.hasNext()) {
            obj = it.next();
            if (it.hasNext()) {
                int loadPriority = ((MainDispatcherFactory) obj).getLoadPriority();
                do {
                    Object next = it.next();
                    int loadPriority2 = ((MainDispatcherFactory) next).getLoadPriority();
                    // For example, with priorities 0, 2 and 2, the second factory is chosen.
                    if (loadPriority < loadPriority2) {
                        loadPriority = loadPriority2;
                        obj = next;
                    }
                } while (it.hasNext());
            }
        } else {
            obj = null;
        }
        MainDispatcherFactory mainDispatcherFactory = (MainDispatcherFactory) obj;
        MainCoroutineDispatcher dispatcher;
        // The full factory list goes along with the chosen factory. A null dispatcher takes the
        // same path as having no factory at all.
        if (mainDispatcherFactory != null && (dispatcher = MainDispatchersKt.tryCreateDispatcher(mainDispatcherFactory, factories)) != null) {
            mainCoroutineDispatcher = dispatcher;
        } else {
            MainDispatchersKt.throwMissingMainDispatcherException();
            // This throw makes the else branch end abruptly, so the dispatcher variable is
            // definitely assigned before it is stored.
            throw new KotlinNothingValueException();
        }
        mainDispatcher = mainCoroutineDispatcher;
    }
}
