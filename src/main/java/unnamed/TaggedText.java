/*
 * Keeps a string of <name>value</name> pairs and reads or writes values by tag name with a
 * non-greedy regex. The tag name goes into the pattern unescaped, and text must be set before any
 * call.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TaggedText {

	private String text;
	
	public TaggedText(){}
	
	public TaggedText(String text){
		this.text = text;
	}
	
    private final void replaceTag(String tagName, String tagValue) {
        Pattern patten = Pattern.compile("<" + tagName + ">(.*?)</" + tagName + ">");
        Matcher matcher = patten.matcher(text);
        if (matcher.find()) {
            String replaceText = "<" + tagName + ">" + tagValue + "</" + tagName + ">";
            text = matcher.replaceAll(Matcher.quoteReplacement(replaceText));
        }
    }
	
    /**
     * Returns the first value found for the tag, or an empty string when the text is empty or the
     * tag is absent.
     */
    public final String getTagValue(String tagName) {
        String tagValue = "";
        if (this.text.length() > 0) {
            Pattern patten = Pattern.compile("<" + tagName + ">(.*?)</" + tagName + ">");
            Matcher matcher = patten.matcher(text);
            while (matcher.find()) {
                tagValue = matcher.group(1);
                break;
            }
        }
        return tagValue;
    }
	
	/**
	 * Appends a new pair when the tag is missing and otherwise replaces every matching pair.
	 * quoteReplacement keeps $ and backslashes in the value literal. Returns the updated text.
	 */
	public final String setTagValue(String tagName , String tagValue){
		Pattern patten = Pattern.compile("<" + tagName + ">(.*?)</"+tagName+">");
		Matcher matcher = patten.matcher(text);
		if(!matcher.find()){
			text += "<" + tagName + ">" + tagValue + "</"+tagName+">";
		}else{
			replaceTag(tagName, tagValue);
		}
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
}
