/*
 * Stand-in (see c.b.a.e_2): one attribution, a name with its copyright notices, licences and
 * website. b_2.a_2 is its builder: a(String) adds a copyright notice, a(d_2) a licence, b(String)
 * sets the website and a() builds.
 */
package c.b.a.a;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final String name;
    private final List<String> copyrightNotices;
    private final List<d_2> licenses;
    private final String website;

    private b_2(String name, List<String> copyrightNotices, List<d_2> licenses, String website) {
        this.name = name;
        this.copyrightNotices = copyrightNotices;
        this.licenses = licenses;
        this.website = website;
    }

    /**
     * The text of the attribution's row: name, then notices, licences and website, one a line.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name);
        for (String notice : copyrightNotices) {
            text.append('\n').append(notice);
        }
        for (d_2 license : licenses) {
            text.append('\n').append(license.getName());
        }
        if (website != null) {
            text.append('\n').append(website);
        }
        return text.toString();
    }

    public static class a_2 {
        private final String name;
        private final List<String> copyrightNotices = new ArrayList<>();
        private final List<d_2> licenses = new ArrayList<>();
        private String website;

        public a_2(String name) {
            this.name = name;
        }

        public a_2 a(String copyrightNotice) {
            copyrightNotices.add(copyrightNotice);
            return this;
        }

        public a_2 a(d_2 license) {
            licenses.add(license);
            return this;
        }

        public a_2 b(String website) {
            this.website = website;
            return this;
        }

        public b_2 a() {
            return new b_2(name, new ArrayList<>(copyrightNotices), new ArrayList<>(licenses), website);
        }
    }
}
