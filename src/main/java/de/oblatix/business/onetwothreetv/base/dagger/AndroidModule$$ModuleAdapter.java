/*
 * Registers AndroidModule with the Dagger 1 runtime. It uses the same flags as the other adapters
 * but declares no members-injection entry points, and it contributes one singleton binding for the
 * ForApplication-qualified Context that delegates to provideApplicationContext.
 */
package de.oblatix.business.onetwothreetv.base.dagger;

import android.content.Context;

import dagger.internal.ModuleAdapter;
import dagger.internal.BindingsGroup;
import dagger.internal.ProvidesBinding;

public final class AndroidModule$$ModuleAdapter extends ModuleAdapter<AndroidModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AndroidModule$$ModuleAdapter() {
    super(de.oblatix.business.onetwothreetv.base.dagger.AndroidModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override
  public void getBindings(BindingsGroup binder, AndroidModule module) {
    // This is the exact key that the ApiModule adapter's bindings request in attach, so every API
    // object built there receives the application held by this module.
    binder.contributeProvidesBinding("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", new ApplicationContextBinding(module));
  }

  public static final class ApplicationContextBinding extends ProvidesBinding<Context>  {
    private final AndroidModule module;

    public ApplicationContextBinding(AndroidModule module) {
      super("@de.oblatix.business.onetwothreetv.base.dagger.ForApplication()/android.content.Context", true, "de.oblatix.business.onetwothreetv.base.dagger.AndroidModule", "provideApplicationContext");
      this.module = module;
      setLibrary(true);
    }

    @Override
    public Context get() {
      return module.provideApplicationContext();
    }
  }
}
