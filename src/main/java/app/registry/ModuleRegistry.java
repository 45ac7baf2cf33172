/*
 * Builds a registry from a Builder: the module list joins the builder's explicit modules with the
 * default module looked up for each configured type, and the factory and provider lists come from
 * the builder. A RegistryContext over the providers is wrapped in a ContextHandler during
 * construction.
 */
package app.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.modules.ContextHandler;
import app.modules.ModuleDefaults;
import app.modules.RegistryContext;

public final class ModuleRegistry {

    public final RegistryOptions options;
    public final ArrayList factories;
    public final ArrayList providers;
    public final ArrayList modules;

    public ModuleRegistry(ModuleRegistry.Builder builder) {
        final ArrayList modulesList = builder.modules;
        final Set workloadManagerClassesSet = builder.types;
        final LinkedHashSet predefinedModulesSet = ModuleDefaults.DEFAULT_TYPES;

        // Explicit modules first, then the default module registered for each type
        final ArrayList combinedModulesList = new ArrayList<>();
        combinedModulesList.addAll(modulesList);
        for (Class klass : (Set<Class>) workloadManagerClassesSet) {
            combinedModulesList.add(ModuleDefaults.MODULES_BY_TYPE.get(klass));
        }

        modules = combinedModulesList;
        this.options = new RegistryOptions();
        // These are the builder's own lists, not copies, so changes made through the builder
        // afterwards show up here.
        this.factories = builder.factories;
        this.providers = builder.providers;
        final RegistryContext context = new RegistryContext(providers, Collections.emptyMap());
        final ContextHandler registry = new ContextHandler(context);
    }

    public static final class Builder {

        public final ArrayList modules = new ArrayList<>();
        public final ArrayList providers = new ArrayList<>();
        public final ArrayList factories = new ArrayList<>();
        /**
         * This is the shared DEFAULT_TYPES set itself, so changing it through one builder changes
         * it for every builder.
         */
        public final LinkedHashSet types = ModuleDefaults.DEFAULT_TYPES;
    }
}
