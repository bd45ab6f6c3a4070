/*
 * Generates one Java ViewBinding source per layout XML found in a directory. main parses each
 * layout with namespaces on and hands the root element to collect, which walks the tree
 * depth-first into an ordered map from id to field type. type turns a tag into a class name, and
 * camel turns snake_case layout and id names into class and field names. Each map entry becomes a
 * public final field and one assignment in the private constructor. The generated class also gets
 * getRoot, two inflate overloads and bind, and each layout's output file overwrites any earlier
 * one of the same name.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes one ViewBinding class per layout, as the Android build does: a field per view with an id (an
 * include with an id becomes the included layout's binding), inflate, bind and getRoot.
 * Usage: java ViewBindingGen.java <res/layout dir> <generated source root>
 */
public class ViewBindingGen {
    /**
     * The same value sets the output directory and the generated package and R import, so it has
     * to match the app's package for the generated code to compile.
     */
    static final String PKG = "com.zendetor.job";
    static final String NS = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        // Dots become path separators, so the package com.zendetor.job writes to
        // <root>/com/zendetor/job/databinding.
        File out = new File(args[1], PKG.replace('.', '/') + "/databinding");
        out.mkdirs();
        for (File f : new File(args[0]).listFiles((d, n) -> n.endsWith(".xml"))) {
            // Only the extension is dropped, so item_company_job.xml becomes the layout name
            // item_company_job, which is also used as R.layout.item_company_job.
            String layout = f.getName().replace(".xml", "");
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // collect reads android:id with getAttributeNS, which finds nothing unless the parser
            // is namespace aware, so without this line no fields would be generated.
            dbf.setNamespaceAware(true);
            Element root = dbf.newDocumentBuilder().parse(f).getDocumentElement();
            // Insertion order is kept, so fields appear in document order, and because collect
            // uses putIfAbsent, the first element with a repeated id wins.
            Map<String, String> fields = new LinkedHashMap<>();
            collect(root, fields);
            // Example: activity_company_detail gives ActivityCompanyDetailBinding, and a
            // LinearLayout root gives android.widget.LinearLayout as the rootView type.
            String name = camel(layout, true) + "Binding", rootType = type(root.getTagName());
            StringBuilder s = new StringBuilder("package " + PKG + ".databinding;\n\n"
                    + "import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n"
                    + "import " + PKG + ".R;\n\n"
                    + "public final class " + name + " implements androidx.viewbinding.ViewBinding {\n"
                    + "    private final " + rootType + " rootView;\n");
            // Constructor lines are gathered apart from the field declarations so that all fields
            // come before the constructor in the output.
            StringBuilder bind = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                String id = e.getKey(), t = e.getValue();
                s.append("    public final ").append(t).append(' ').append(camel(id, false)).append(";\n");
                // A type ending in Binding marks an include, which is bound from its own root
                // view. Any other view is cast, for example "this.tvTitle =
                // (android.widget.TextView) rootView.findViewById(R.id.tv_title);".
                bind.append("        this.").append(camel(id, false)).append(" = ").append(t.endsWith("Binding")
                        ? t + ".bind(rootView.findViewById(R.id." + id + "));\n"
                        : "(" + t + ") rootView.findViewById(R.id." + id + ");\n");
            }
            // The generated inflate always inflates with attachToParent false and then adds the
            // view itself when asked. The constructor casts the root view to the root tag's type.
            s.append("\n    private ").append(name).append("(View rootView) {\n        this.rootView = (")
                    .append(rootType).append(") rootView;\n").append(bind).append("    }\n\n")
                    .append("    @Override\n    public ").append(rootType).append(" getRoot() {\n        return rootView;\n    }\n\n")
                    .append("    public static ").append(name).append(" inflate(LayoutInflater inflater) {\n")
                    .append("        return inflate(inflater, null, false);\n    }\n\n")
                    .append("    public static ").append(name)
                    .append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n")
                    .append("        View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
                    .append("        if (attachToParent) parent.addView(root);\n        return bind(root);\n    }\n\n")
                    .append("    public static ").append(name).append(" bind(View rootView) {\n")
                    .append("        return new ").append(name).append("(rootView);\n    }\n}\n");
            Files.writeString(new File(out, name + ".java").toPath(), s.toString());
        }
    }

    static void collect(Element e, Map<String, String> fields) {
        String id = e.getAttributeNS(NS, "id");
        if (id.contains("/")) {
            String layout = e.getAttribute("layout");
            fields.putIfAbsent(id.substring(id.indexOf('/') + 1), e.getTagName().equals("include")
                    ? camel(layout.substring(layout.indexOf('/') + 1), true) + "Binding" : type(e.getTagName()));
        }
        // Only Element children are visited, so text and comment nodes are skipped.
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element) collect((Element) children.item(i), fields);
        }
    }

    /**
     * A tag containing a dot is a fully qualified custom view and is kept as it is. View and
     * ViewStub map to android.view, and every other tag maps to android.widget; for example,
     * TextView becomes android.widget.TextView.
     */
    static String type(String tag) {
        if (tag.contains(".")) return tag;
        return (tag.equals("View") || tag.equals("ViewStub") ? "android.view." : "android.widget.") + tag;
    }

    /**
     * Parts are split on underscores and empty parts are skipped. Only each part's first letter is
     * raised, and the first part stays as it is when upper is false. Examples: tv_title with false
     * gives tvTitle, and item_company_job with true gives ItemCompanyJob.
     */
    static String camel(String s, boolean upper) {
        StringBuilder b = new StringBuilder();
        for (String part : s.split("_")) {
            if (part.isEmpty()) continue;
            b.append(b.length() == 0 && !upper ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
        }
        return b.toString();
    }
}
