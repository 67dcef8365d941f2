package unnamed;

public class EndTagToken extends ParseEvent {
    TagDefinition tagDef;
    String tagName, text2;

    public EndTagToken(int line, TagDefinition tdef, String text2, String tagname) {
        super(line, null);
        this.tagDef = tdef;
        if (text2 == null) {
            text2 = "";
        }
        this.text2 = text2;
        this.tagName = tagname;
    }

    public final String getName() {
        return tagName;
    }

    public String toString(){
    	return "EndTag </"+this.tagName+">";
    }
}
