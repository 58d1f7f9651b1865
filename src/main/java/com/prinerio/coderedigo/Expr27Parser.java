package com.prinerio.coderedigo;

import java.util.HashMap;

import org.antlr.runtime.BaseRecognizer;
import org.antlr.runtime.BitSet;
import org.antlr.runtime.DFA;
import org.antlr.runtime.EarlyExitException;
import org.antlr.runtime.Parser;
import org.antlr.runtime.RecognitionException;
import org.antlr.runtime.RecognizerSharedState;
import org.antlr.runtime.Token;
import org.antlr.runtime.TokenStream;

public class Expr27Parser extends Parser {
    public static final String[] tokenNames = new String[]{"<invalid>", "<EOR>", "<DOWN>", "<UP>", "ID", "DOT", "DISPLAY", "LPARN", "RPARN", "EQUAL", "WORD", "NEW", "PARLIST", "NEWLINE", "ARGLIST", "COMMA", "STRINGBEGIN", "NUM", "HEXVAL", "DOUBLEQUOTE", "BACKSLASH", "SPECIALCHARS", "WS1", "WORDWITHDOT", "KEYWORD", "NUMBER", "WS11", "WS2", "COMMENT", "LINE_COMMENT"};
    public static final int ARGLIST = 14;
    public static final int BACKSLASH = 20;
    public static final int COMMA = 15;
    public static final int COMMENT = 28;
    public static final int DISPLAY = 6;
    public static final int DOT = 5;
    public static final int DOUBLEQUOTE = 19;
    public static final int EOF = -1;
    public static final int EQUAL = 9;
    public static final int HEXVAL = 18;
    public static final int ID = 4;
    public static final int KEYWORD = 24;
    public static final int LINE_COMMENT = 29;
    public static final int LPARN = 7;
    public static final int NEW = 11;
    public static final int NEWLINE = 13;
    public static final int NUM = 17;
    public static final int NUMBER = 25;
    public static final int PARLIST = 12;
    public static final int RPARN = 8;
    public static final int SPECIALCHARS = 21;
    public static final int STRINGBEGIN = 16;
    public static final int WORD = 10;
    public static final int WORDWITHDOT = 23;
    public static final int WS1 = 22;
    public static final int WS11 = 26;
    public static final int WS2 = 27;
    static final String DFA3_eotS = "\n\uffff";
    static final String DFA3_eofS = "\n\uffff";
    static final String DFA3_acceptS = "\u0002\uffff\u0001\u0005\u0001\uffff\u0001\u0002\u0001\u0001\u0002\uffff\u0001\u0003\u0001\u0004";
    static final String DFA3_maxS = "\u0001\r\u0001\t\u0001\uffff\u0001\n\u0002\uffff\u0001\u0007\u0001\u000e\u0002\uffff";
    static final String DFA3_minS = "\u0001\u0004\u0001\u0005\u0001\uffff\u0001\u0006\u0002\uffff\u0001\u0007\u0001\u0004\u0002\uffff";
    static final String DFA3_specialS = "\n\uffff}>";
    static final char[] DFA3_min = DFA.unpackEncodedStringToUnsignedChars(DFA3_minS);
    static final char[] DFA3_max = DFA.unpackEncodedStringToUnsignedChars(DFA3_maxS);
    static final short[] DFA3_accept = DFA.unpackEncodedString(DFA3_acceptS);
    static final short[] DFA3_special = DFA.unpackEncodedString(DFA3_specialS);
    public static final BitSet FOLLOW_ARGLIST_in_stat139 = new BitSet(new long[]{256L});
    public static final BitSet FOLLOW_COMMA_in_stat179 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_DISPLAY_in_stat79 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_DOT_in_stat101 = new BitSet(new long[]{2048L});
    public static final BitSet FOLLOW_DOT_in_stat133 = new BitSet(new long[]{1024L});
    public static final BitSet FOLLOW_DOT_in_stat168 = new BitSet(new long[]{1024L});
    public static final BitSet FOLLOW_DOT_in_stat77 = new BitSet(new long[]{64L});
    public static final BitSet FOLLOW_EQUAL_in_stat97 = new BitSet(new long[]{1024L});
    public static final BitSet FOLLOW_ID_in_stat131 = new BitSet(new long[]{32L});
    public static final BitSet FOLLOW_ID_in_stat166 = new BitSet(new long[]{32L});
    public static final BitSet FOLLOW_ID_in_stat176 = new BitSet(new long[]{33024L});
    public static final BitSet FOLLOW_ID_in_stat75 = new BitSet(new long[]{32L});
    public static final BitSet FOLLOW_ID_in_stat95 = new BitSet(new long[]{512L});
    public static final BitSet FOLLOW_LPARN_in_stat105 = new BitSet(new long[]{4096L});
    public static final BitSet FOLLOW_LPARN_in_stat137 = new BitSet(new long[]{16384L});
    public static final BitSet FOLLOW_LPARN_in_stat172 = new BitSet(new long[]{16L});
    public static final BitSet FOLLOW_LPARN_in_stat81 = new BitSet(new long[]{256L});
    public static final BitSet FOLLOW_NEWLINE_in_stat111 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NEWLINE_in_stat143 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NEWLINE_in_stat188 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NEWLINE_in_stat201 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_NEW_in_stat103 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_PARLIST_in_stat107 = new BitSet(new long[]{256L});
    public static final BitSet FOLLOW_PARLIST_in_stat181 = new BitSet(new long[]{33024L});
    public static final BitSet FOLLOW_RPARN_in_stat109 = new BitSet(new long[]{8192L});
    public static final BitSet FOLLOW_RPARN_in_stat141 = new BitSet(new long[]{8192L});
    public static final BitSet FOLLOW_RPARN_in_stat186 = new BitSet(new long[]{8192L});
    public static final BitSet FOLLOW_RPARN_in_stat83 = new BitSet(new long[]{2L});
    public static final BitSet FOLLOW_WORD_in_stat135 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_WORD_in_stat170 = new BitSet(new long[]{128L});
    public static final BitSet FOLLOW_WORD_in_stat99 = new BitSet(new long[]{32L});
    public static final BitSet FOLLOW_stat_in_prog48 = new BitSet(new long[]{8210L});
    static final String[] DFA3_transitionS = new String[]{"\u0001\u0001\b\uffff\u0001\u0002", "\u0001\u0003\u0003\uffff\u0001\u0004", "", "\u0001\u0005\u0003\uffff\u0001\u0006", "", "", "\u0001\u0007", "\u0001\t\t\uffff\u0001\b", "", ""};
    static final short[] DFA3_eof;
    static final short[] DFA3_eot;
    static final short[][] DFA3_transition;
    protected DFA3 dfa3 = new DFA3(this);
    Canvas global_can = null;
    HashMap<String, Widget> memory = new HashMap<>();

    static {
        int i;
        DFA3_eot = DFA.unpackEncodedString(DFA3_eotS);
        DFA3_eof = DFA.unpackEncodedString(DFA3_eofS);
        DFA3_transition = new short[DFA3_transitionS.length][];
        for (i = 0; i < DFA3_transitionS.length; i++) {
            DFA3_transition[i] = DFA.unpackEncodedString(DFA3_transitionS[i]);
        }
    }

    public Expr27Parser(TokenStream input) {
        this(input, new RecognizerSharedState());
    }

    public Expr27Parser(TokenStream input, RecognizerSharedState state) {
        super(input, state);
    }

    public String[] getTokenNames() {
        return tokenNames;
    }

    public String getGrammarFileName() {
        return "Expr27.g";
    }

    public final Canvas prog() throws org.antlr.runtime.RecognitionException {
        int cnt1 = 0;
        Canvas can = null;
        try {
            loop1:
            while (true) {
                int alt1 = 2;
                switch (this.input.LA(1)) {
                    case ID:
                    case NEWLINE:
                        alt1 = 1;
                        break;
                }
                switch (alt1) {
                    case 1:
                        pushFollow(FOLLOW_stat_in_prog48);
                        stat();
                        this.state._fsp--;
                        cnt1++;
                        break;
                    default:
                        break loop1;
                }
            }
            if (cnt1 < 1) {
                EarlyExitException eee = new EarlyExitException(1, this.input);
                throw eee;
            }
            can = this.global_can;
        } catch (org.antlr.runtime.RecognitionException re) {
            reportError(re);
            recover(this.input, re);
        }
        return can;
    }

    public final void stat() throws org.antlr.runtime.RecognitionException {
        Token fun;
        Token parm;
        Token ARGLIST5;
        Token WORD7;
        Token ID6;
        Token PARLIST4;
        Token WORD3;
        Token ID2;
        Token PARLIST9 = null;
        try {
            switch (this.dfa3.predict(this.input)) {
                case 1:
                    Token ID1 = (Token) match(this.input, ID, FOLLOW_ID_in_stat75);
                    match(this.input, DOT, FOLLOW_DOT_in_stat77);
                    match(this.input, DISPLAY, FOLLOW_DISPLAY_in_stat79);
                    match(this.input, LPARN, FOLLOW_LPARN_in_stat81);
                    match(this.input, RPARN, FOLLOW_RPARN_in_stat83);
                    String widgetType = String.valueOf(this.memory.get(ID1 != null ? ID1.getText() : null));
                    if (widgetType.equals("Canvas")) {
                        Canvas can = (Canvas) this.memory.get(ID1 != null ? ID1.getText() : null);
                        this.global_can = can;
                        return;
                    }
                    return;
                case 2:
                    ID2 = (Token) match(this.input, ID, FOLLOW_ID_in_stat95);
                    match(this.input, EQUAL, FOLLOW_EQUAL_in_stat97);
                    WORD3 = (Token) match(this.input, WORD, FOLLOW_WORD_in_stat99);
                    match(this.input, DOT, FOLLOW_DOT_in_stat101);
                    match(this.input, NEW, FOLLOW_NEW_in_stat103);
                    match(this.input, LPARN, FOLLOW_LPARN_in_stat105);
                    PARLIST4 = (Token) match(this.input, PARLIST, FOLLOW_PARLIST_in_stat107);
                    match(this.input, RPARN, FOLLOW_RPARN_in_stat109);
                    match(this.input, NEWLINE, FOLLOW_NEWLINE_in_stat111);
                    String delims = ",";
                    String[] tokens = (PARLIST4 != null ? PARLIST4.getText() : null).split(delims);
                    String word = new String(WORD3 != null ? WORD3.getText() : null);
                    Widget tmp_wid = null;
                    if (word.equals("Button")) {
                        Button button = new Button(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = button;
                    } else if (word.equals("TextField")) {
                        TextField textField = new TextField(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = textField;
                    } else if (word.equals("EditText")) {
                        EditText editText = new EditText(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = editText;
                    } else if (word.equals("CheckBox")) {
                        CheckBox checkBox = new CheckBox(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = checkBox;
                    } else if (word.equals("RadioButton")) {
                        RadioButton radioButton = new RadioButton(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = radioButton;
                    } else if (word.equals("ComboBox")) {
                        ComboBox comboBox = new ComboBox(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = comboBox;
                    } else if (word.equals("ListView")) {
                        ListView listView = new ListView(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = listView;
                    } else if (word.equals("GridView")) {
                        GridView gridView = new GridView(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = gridView;
                    } else if (word.equals("RadioGroup")) {
                        RadioGroup radioGroup = new RadioGroup(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = radioGroup;
                    } else if (word.equals("Canvas")) {
                        Canvas canvas = new Canvas(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = canvas;
                    } else if (word.equals("Chart")) {
                        Chart chart = new Chart(ID2 != null ? ID2.getText() : null, new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = chart;
                    } else if (word.equals("BinaryDataWidget")) {
                        BinaryDataWidget binaryDataWidget = new BinaryDataWidget(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = binaryDataWidget;
                    } else if (word.equals("TimePick")) {
                        TimePick timePick = new TimePick(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = timePick;
                    } else if (word.equals("DatePick")) {
                        DatePick datePick = new DatePick(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = datePick;
                    } else if (word.equals("Timer")) {
                        Timer timer = new Timer(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = timer;
                    } else if (word.equals("WebView")) {
                        WebView webView = new WebView(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = webView;
                    } else if (word.equals("NavigationDrawer")) {
                        NavigationDrawer navdraw = new NavigationDrawer(new Integer(tokens[0]).intValue(), new Integer(tokens[1]).intValue());
                        tmp_wid = navdraw;
                    } else {
                        System.out.println("Invalid widget type " + word);
                        return;
                    }
                    tmp_wid.setId(ID2 != null ? ID2.getText() : null);
                    this.memory.put(ID2 != null ? ID2.getText() : null, tmp_wid);
                    return;
                case 3:
                    ID6 = (Token) match(this.input, ID, FOLLOW_ID_in_stat131);
                    match(this.input, DOT, FOLLOW_DOT_in_stat133);
                    WORD7 = (Token) match(this.input, WORD, FOLLOW_WORD_in_stat135);
                    match(this.input, LPARN, FOLLOW_LPARN_in_stat137);
                    ARGLIST5 = (Token) match(this.input, ARGLIST, FOLLOW_ARGLIST_in_stat139);
                    match(this.input, RPARN, FOLLOW_RPARN_in_stat141);
                    match(this.input, NEWLINE, FOLLOW_NEWLINE_in_stat143);
                    String setMethod = WORD7 != null ? WORD7.getText() : null;
                    if (setMethod.equals("set")) {
                        Widget widget2 = this.memory.get(ID6 != null ? ID6.getText() : null);
                        if (widget2 != null)
                            widget2.set(ARGLIST5 != null ? ARGLIST5.getText() : null);
                        return;
                    }
                    return;
                case 4:
                    fun = (Token) match(this.input, ID, FOLLOW_ID_in_stat166);
                    match(this.input, DOT, FOLLOW_DOT_in_stat168);
                    Token WORD8 = (Token) match(this.input, WORD, FOLLOW_WORD_in_stat170);
                    match(this.input, LPARN, FOLLOW_LPARN_in_stat172);
                    parm = (Token) match(this.input, ID, FOLLOW_ID_in_stat176);
                    int alt2;
                    do {
                        alt2 = 2;
                        switch (this.input.LA(1)) {
                            case COMMA:
                                alt2 = 1;
                                break;
                        }
                        switch (alt2) {
                            case 1:
                                match(this.input, COMMA, FOLLOW_COMMA_in_stat179);
                                PARLIST9 = (Token) match(this.input, PARLIST, FOLLOW_PARLIST_in_stat181);
                        }
                    } while (alt2 == 1);
                    match(this.input, RPARN, FOLLOW_RPARN_in_stat186);
                    match(this.input, NEWLINE, FOLLOW_NEWLINE_in_stat188);
                    String addMethod = WORD8 != null ? WORD8.getText() : null;
                    if (addMethod.equals("add")) {
                        String containerType = String.valueOf(this.memory.get(fun != null ? fun.getText() : null));
                        if (containerType.equals("Canvas")) {
                            String delims2 = ",";
                            String[] tokens2 = (PARLIST9 != null ? PARLIST9.getText() : "").split(delims2);
                            if (tokens2.length != 2) {
                                System.out.println("Wrong number of parms for add");
                                if (tokens2.length < 2) {
                                    return;
                                }
                            }
                            Canvas can2 = (Canvas) this.memory.get(fun != null ? fun.getText() : null);
                            Widget wid = this.memory.get(parm != null ? parm.getText() : null);
                            can2.add(wid, new Integer(tokens2[0]).intValue(), new Integer(tokens2[1]).intValue());
                            return;
                        } else if (containerType.equals("RadioGroup")) {
                            RadioGroup rg = (RadioGroup) this.memory.get(fun != null ? fun.getText() : null);
                            RadioButton rb = (RadioButton) this.memory.get(parm != null ? parm.getText() : null);
                            rg.add(rb);
                            return;
                        } else if (containerType.equals("NavigationDrawer")) {
                            NavigationDrawer nd = (NavigationDrawer) this.memory.get(fun != null ? fun.getText() : null);
                            Canvas wid2 = (Canvas) this.memory.get(parm != null ? parm.getText() : null);
                            nd.add(wid2);
                            return;
                        } else {
                            System.out.println("Invalid method for the object of type " + containerType);
                            return;
                        }
                    }
                    return;
                case 5:
                    break;
                default:
                    return;
            }
            match(this.input, NEWLINE, FOLLOW_NEWLINE_in_stat201);
        } catch (org.antlr.runtime.RecognitionException re) {
            reportError(re);
            recover(this.input, re);
        }
    }

    class DFA3 extends DFA {
        public DFA3(BaseRecognizer recognizer) {
            this.recognizer = recognizer;
            this.decisionNumber = 3;
            this.eot = Expr27Parser.DFA3_eot;
            this.eof = Expr27Parser.DFA3_eof;
            this.min = Expr27Parser.DFA3_min;
            this.max = Expr27Parser.DFA3_max;
            this.accept = Expr27Parser.DFA3_accept;
            this.special = Expr27Parser.DFA3_special;
            this.transition = Expr27Parser.DFA3_transition;
        }

        public String getDescription() {
            return "31:1: stat : ( ID DOT DISPLAY LPARN RPARN | ID EQUAL WORD DOT NEW LPARN PARLIST RPARN NEWLINE | ID DOT WORD LPARN ARGLIST RPARN NEWLINE | fun= ID DOT WORD LPARN parm= ID ( COMMA PARLIST )* RPARN NEWLINE | NEWLINE );";
        }
    }
}
