/*
 * Lexer for the screen scripts read by Expr27Parser, one statement a line:
 *   can = Canvas.new(480,800)     ID EQUAL WORD DOT NEW LPARN PARLIST RPARN NEWLINE
 *   b1.set(setText,"Send")        ID DOT WORD LPARN ARGLIST RPARN NEWLINE
 *   can.add(b1,20,40)             ID DOT WORD LPARN ID COMMA PARLIST RPARN NEWLINE
 *   can.display()                 ID DOT DISPLAY LPARN RPARN
 * Token types come from imports/Expr27.tokens (the order of Expr27Parser.tokenNames).
 * One identifier rule gives WORD, DISPLAY, NEW or ID by its text. Right after "set(", a
 * keyword that Widget.set understands, its ',' and the value make one ARGLIST token
 * "keyword,value" (no spaces), which Widget.set splits at the first comma and unescapes.
 * Spaces, tabs and comments go to the hidden channel; line ends are NEWLINE tokens.
 */
lexer grammar Expr27Lexer;

options { tokenVocab = Expr27; }

@header { package com.prinerio.coderedigo; }

@members {
    /** Widget classes that Expr27Parser creates, and the widget methods. */
    private static final java.util.Set<String> WORDS = new java.util.HashSet<String>(java.util.Arrays.asList(
        "Button", "TextField", "EditText", "CheckBox", "RadioButton", "ComboBox", "ListView",
        "GridView", "RadioGroup", "Canvas", "Chart", "BinaryDataWidget", "TimePick", "DatePick",
        "Timer", "WebView", "NavigationDrawer", "set", "add"));

    /** The names that Widget.set understands. */
    private static final java.util.Set<String> KEYWORDS = new java.util.HashSet<String>(java.util.Arrays.asList(
        "setAutorefresh", "backbutton", "drawerscreenid", "afterloginscreen", "setTimerval",
        "setChart", "setEncoding", "setKeyboardtype", "setnumberofrb", "timezone", "labeltype",
        "headerEnabled", "nooftextviews", "lvclickable", "lvdividerEnabled", "align",
        "setfieldpattern", "setText", "setgroupText", "setBinaryData", "setBinaryFiletype",
        "bgcolor", "fontcolor", "bgimage", "selected", "partialDynamic", "setFocus",
        "orientation", "sliding", "fontsize"));

    /** Texts of the last two tokens on the default channel, to recognise "set(". */
    private String last = "", beforeLast = "";

    public Token nextToken() {
        Token t = super.nextToken();
        if (t.getChannel() == Token.DEFAULT_CHANNEL) {
            beforeLast = last;
            last = t.getText() == null ? "" : t.getText();
        }
        return t;
    }

    public void reset() {
        super.reset();
        last = "";
        beforeLast = "";
    }

    /** After an error (e.g. an unclosed string) keep the line end, so the next line still parses. */
    public void recover(RecognitionException re) {
        if (input.LA(1) != '\n' && input.LA(1) != '\r') {
            super.recover(re);
        }
    }

    /** True when the identifier just matched starts "keyword,value" inside set(...). */
    private boolean argListAhead() {
        return input.LA(1) == ',' && last.equals("(") && beforeLast.equals("set")
            && KEYWORDS.contains(getText());
    }

    private static int nameType(String name) {
        if (name.equals("display")) return DISPLAY;
        if (name.equals("new")) return NEW;
        return WORDS.contains(name) ? WORD : ID;
    }
}

ID
    : LETTER (LETTER | DIGIT)*
      ( {argListAhead()}?=> ',' (STRING | WORDWITHDOT)   { $type = ARGLIST; }
      |                                                  { $type = nameType(getText()); }
      )
    ;

/* 480,800 in new(...); 20,40 in add(b1,20,40), where the first comma is a COMMA. */
PARLIST : DIGIT+ (',' DIGIT+)* ;

DOT     : '.' ;
LPARN   : '(' ;
RPARN   : ')' ;
EQUAL   : '=' ;
COMMA   : ',' ;
NEWLINE : '\r'? '\n' ;

WS1          : (' ' | '\t')+                                { $channel = HIDDEN; } ;
COMMENT      : '/*' (options { greedy = false; } : .)* '*/'   { $channel = HIDDEN; } ;
LINE_COMMENT : '//' ~('\r' | '\n')*                         { $channel = HIDDEN; } ;

/* ARGLIST values. A quoted string keeps its quotes and escapes; HEXVAL (0x3366cc) and
   NUMBER (20) are WORDWITHDOT texts too, so they need no rules of their own. */
fragment STRING      : '"' ('\\' ('"' | '\\') | ~('"' | '\\' | '\r' | '\n'))* '"' ;
fragment WORDWITHDOT : (LETTER | DIGIT | '.' | '-' | ':')+ ;

fragment LETTER : 'a'..'z' | 'A'..'Z' | '_' ;
fragment DIGIT  : '0'..'9' ;
