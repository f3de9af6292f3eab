/*
 * Value object pairing a text with an optional language tag. equals and hashCode use both fields,
 * so labels and definitions compare by content, for example after an ontology is reopened.
 */
package org.fenmeren.phenoman.model.phenotype.top_level;

/**
 * A text with an optional language tag, used for labels and definitions.
 */
public class TextLang {

    private String text;
    private String lang;

    public TextLang(String text, String lang) {
        this.text = text;
        this.lang = lang;
    }

    public TextLang(String text) {
        this(text, null);
    }

    public String getText() {
        return text;
    }

    public String getLang() {
        return lang;
    }

    /**
     * A null tag and an empty tag both count as no language here, yet equals still tells them
     * apart.
     */
    public boolean hasLang() {
        return (lang != null && !lang.isEmpty());
    }

    @Override
    public int hashCode() {
        // The usual 31-based combination over the same two fields that equals uses; a null field
        // contributes 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((lang == null) ? 0 : lang.hashCode());
        result = prime * result + ((text == null) ? 0 : text.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // getClass is used rather than instanceof, so an instance of a subclass never equals a
        // plain TextLang.
        if (obj == null || getClass() != obj.getClass())
            return false;
        TextLang other = (TextLang) obj;
        if (lang == null) {
            if (other.lang != null)
                return false;
        } else if (!lang.equals(other.lang))
            return false;
        if (text == null) {
            return other.text == null;
        }
        return text.equals(other.text);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("<TexLan: ");
        sb.append("text=" + this.text);
        if (this.hasLang())
            sb.append(", lang=" + this.lang);
        return sb.toString() + ">";
    }

}
