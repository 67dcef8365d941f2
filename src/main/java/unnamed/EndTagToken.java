/*
 * Carries a closing tag's definition, namespace and name as a parse event, and stores a null
 * namespace as an empty string.
 */
package unnamed;

public class EndTagToken extends ParseEvent {
    TagDefinition tagDef;
    String tagName, namespace;

    public EndTagToken(int type, TagDefinition tdef, String namespace, String tagname) {
        super(type, null);
        this.tagDef = tdef;
        if (namespace == null) {
            namespace = "";
        }
        this.namespace = namespace;
        this.tagName = tagname;
    }

    public final String getName() {
        return tagName;
    }

    public String toString(){
    	return "EndTag </"+this.tagName+">";
    }
}
