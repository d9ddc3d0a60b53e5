/*
 * Stand-in (see c.b.a.e_2): the libraries the About screen credits by name, each with its holder
 * and licence.
 */
package c.b.a.a;

public enum c_2 {
    EVENT_BUS("EventBus", "greenrobot", d_2.APACHE),
    ANDROID("Android Support Library", "The Android Open Source Project", d_2.APACHE),
    ANDROIDRATE("Android-Rate", "Shintaro Katafuchi", d_2.MIT),
    IMAGE_LOADER("Universal Image Loader", "Sergey Tarasevich", d_2.APACHE),
    PERMISSION("EasyPermissions", "Google Inc.", d_2.APACHE),
    COMMON_IO("Commons IO", "The Apache Software Foundation", d_2.APACHE),
    FAB("FloatingActionButton", "Dmytro Tarianyk", d_2.APACHE);

    private final String name;
    private final String holder;
    private final d_2 license;

    c_2(String name, String holder, d_2 license) {
        this.name = name;
        this.holder = holder;
        this.license = license;
    }

    public b_2 getAttribution() {
        return new b_2.a_2(name).a("Copyright " + holder).a(license).a();
    }
}
