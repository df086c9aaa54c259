/*
 * Exposes the running application statically; instance_ is set before super.onCreate, so
 * getInstance already works during it.
 */
package tuba.tools;

public final class HexApp_
    extends HexApp
{

    private static HexApp instance_;

    public static HexApp getInstance() {
        return instance_;
    }

    @Override
    public void onCreate() {
        instance_ = this;
        init_();
        super.onCreate();
    }

    private void init_() {
    }

}
