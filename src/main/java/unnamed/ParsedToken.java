package unnamed;

public final class ParsedToken {

    public final String name;
    public final char   symbol;
    public final byte   code;
    public final int    index;


    /**
     * An index of -1 marks a token built without one.
     */
    public ParsedToken(String name, int symbol, int code) {
        this.name   = name;
        this.symbol = (char) symbol;
        // Narrowing casts: symbol keeps the low 16 bits and code the low 8, so 200 becomes -56.
        this.code   = (byte) code;
        this.index  = -1;
    }

    public ParsedToken(String name, int symbol, int code, int index) {
        this.name   = name;
        this.symbol = (char) symbol;
        this.code   = (byte) code;
        this.index  = index;
    }
}
