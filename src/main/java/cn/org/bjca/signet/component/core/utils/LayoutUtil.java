/*
 * Builds Android view trees in code, with no XML: a six-digit password pad, a fingerprint prompt
 * and three small grey message dialogs. Each public get...Layout method reads the default display
 * size and takes the shorter side as its base. It then sizes every child as a fixed pixel fraction
 * of that base, so the layout keeps its proportions across screens but is not recalculated
 * afterwards. Small factory helpers make the blue rule, the white key row and the three button
 * styles, and getNumLayout combines them. Images come from the app's assets, and each stream is
 * closed through closeStream. Interactive children get fixed ids so they can be found in the
 * returned tree with findViewById; no listeners are attached here.
 */
package cn.org.bjca.signet.component.core.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.core.interfaces.CoreConstsInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Holds no fields and every method is static. Each call builds a new view tree that is not
 * attached to any window, so the caller has to add it to a window or dialog.
 */
public class LayoutUtil implements CoreConstsInterface.ParamConst {
    /**
     * The TextView serves only as a solid #0073C8 bar and has no size of its own. Its thickness
     * comes from the LayoutParams it is added with, which is 2 px everywhere in getNumLayout.
     */
    public static TextView getBlueLine(Context act) {
        TextView lineimg = new TextView(act);
        lineimg.setBackgroundColor(Color.parseColor("#0073C8"));
        return lineimg;
    }

    /**
     * Closes an asset stream without letting an IOException escape. A null stream, which is what
     * is left when an asset open failed, is skipped, so callers can call this unconditionally
     * after createFromStream.
     */
    private static void closeStream(InputStream in) {
        if (in == null) {
            return;
        }
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a white horizontal LinearLayout with centred children. getNumLayout reuses it for
     * the header cells, the keypad window and each keypad row, sometimes overriding the colour,
     * gravity or orientation afterwards.
     */
    public static LinearLayout getKeyArea(Context act) {
        LinearLayout keyArea = new LinearLayout(act);
        keyArea.setBackgroundColor(Color.WHITE);
        keyArea.setGravity(Gravity.CENTER);
        keyArea.setOrientation(LinearLayout.HORIZONTAL);
        return keyArea;
    }

    /**
     * Default key style: white background and #0073C8 text at 20sp, with the given id as the view
     * id. getNumLayout uses it only for the forget link, and then overrides its gravity, size and
     * text.
     */
    public static Button getButton(Context act, int buttonId) {
        Button button = new Button(act);
        button.setId(buttonId);
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#0073C8"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(LinearLayout.VISIBLE);
        return button;
    }

    /**
     * Same as getButton except for the #f5f5f5 background and grey #999999 text. getNumLayout uses
     * it for the first keypad row, digits 1 to 6.
     */
    public static Button getFirstRowButton(Context act, int buttonId) {
        Button button = new Button(act);
        button.setId(buttonId);
        button.setBackgroundColor(Color.parseColor("#f5f5f5"));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#999999"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(LinearLayout.VISIBLE);
        return button;
    }

    /**
     * The darker #eaeaea background sets the second keypad row (blank key, 7, 8, 9, 0 and delete)
     * apart from the lighter first row.
     */
    public static Button getSecondRowButton(Context act, int buttonId) {
        Button button = new Button(act);
        button.setId(buttonId);
        button.setBackgroundColor(Color.parseColor("#eaeaea"));
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.parseColor("#999999"));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        button.setVisibility(LinearLayout.VISIBLE);
        return button;
    }


    /**
     * Builds the password screen from top to bottom: a 1% blank strip, a 6% header with a logo
     * slot, a title slot and a close button, a 5% prompt line, the six-box password frame with a
     * forget link, and a two-row on-screen keypad. On a 1080 x 1920 display the strips come to 19,
     * 115, 96, 364 and 345 px, which is 939 px in all, inside a root that asks for 1080 x 1920.
     */
    public static LinearLayout getNumLayout(Context act) {
        LinearLayout numLayout = new LinearLayout(act);

        // width ends up as the shorter screen side, height as the longer one
        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        // Example trace: a portrait 1080 x 1920 display first gives width 1920 and height 1080,
        // and the swap below turns these into 1080 and 1920. A landscape 1920 x 1080 display gives
        // 1080 and 1920 directly.
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();
        if (width > height) {
            int t = width;
            width = height;
            height = t;
        }

        // Because width and height were normalized above, the root asks for the full portrait size
        // even when the device is in landscape.
        LinearLayout.LayoutParams pLayoutParams = new LinearLayout.LayoutParams(width, height);
        numLayout.setLayoutParams(pLayoutParams);
        numLayout.setBackgroundColor(Color.WHITE);
        numLayout.setGravity(Gravity.CENTER);
        numLayout.setOrientation(LinearLayout.VERTICAL);
        numLayout.setVisibility(LinearLayout.VISIBLE);
        // This single AssetManager serves all three image loads in this method: logo, close and
        // delete.
        AssetManager imgStream = act.getAssets();


        LinearLayout topBlank = new LinearLayout(act);
        topBlank.setBackgroundColor(Color.WHITE);
        // The blank strip is 1% of the portrait height, for example (int)(0.01 * 1920) = 19 px.
        LinearLayout.LayoutParams topBlankLP = new LinearLayout.LayoutParams(width, (int) (0.01 * (double) height));
        numLayout.addView(topBlank, topBlankLP);

        //头部样式
        LinearLayout headal = new LinearLayout(act);
        headal.setGravity(Gravity.CENTER);
        headal.setOrientation(LinearLayout.HORIZONTAL);
        headal.setBackgroundColor(Color.WHITE);


        // The left header cell takes 25% of the width, for example 270 px of 1080.
        LinearLayout logoal = getKeyArea(act);
        logoal.setBackgroundColor(Color.WHITE);
        TextView logoimg = new TextView(act);
        InputStream itmp = null;
        try {
            // If the asset cannot be opened, the exception is printed and itmp stays null. The
            // null stream is still passed to createFromStream, and closeStream then does nothing.
            itmp = imgStream.open("MsspClient/icons/ywqlogo.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Drawable db = Drawable.createFromStream(itmp, null);
        closeStream(itmp);
        logoimg.setBackground(db);
        // The logo is set to INVISIBLE, not GONE, so its cell still takes its 25% and the title
        // and close cells keep their positions.
        logoimg.setVisibility(TextView.INVISIBLE);
        // The same LayoutParams object is given to both the logo view and the cell that holds it,
        // so a change to it resizes both.
        LinearLayout.LayoutParams logoalLP = new LinearLayout.LayoutParams((int) (width * 0.25), (int) (height * 0.06));
        logoal.addView(logoimg, logoalLP);
        headal.addView(logoal, logoalLP);

        LinearLayout titalal = getKeyArea(act);
        // The centre cell takes 56% of the width: (int)(1080 * 0.56) = 604. Together with 270 for
        // the logo and 115 for the close cell, the header uses 989 of 1080 px.
        LinearLayout.LayoutParams titalalLP = new LinearLayout.LayoutParams((int) (width * 0.56), (int) (height * 0.06));
        headal.addView(titalal, titalalLP);

        LinearLayout closeal = getKeyArea(act);
        closeal.setId(537067527);
        // END gravity pushes the close button to the right edge of its cell.
        closeal.setGravity(Gravity.END);

        Button close = new Button(act);
        close.setId(536879104);
        // The setBackground call further down replaces this colour with the close image as the
        // background.
        close.setBackgroundColor(0xFFF2F2F2);
        close.setGravity(Gravity.END);
        InputStream closeimg = null;
        try {
            closeimg = imgStream.open("MsspClient/icons/btn_close.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Drawable d = Drawable.createFromStream(closeimg, null);
        closeStream(closeimg);
        close.setBackground(d);
        // The close button is a square 3% of the portrait height on each side, for example
        // (int)(1920 * 0.03) = 57 px. It sits inside a square cell 6% tall, 115 x 115 px.
        LinearLayout.LayoutParams closeLP = new LinearLayout.LayoutParams((int) (height * 0.03), (int) (height * 0.03));

        closeal.addView(close, closeLP);
        LinearLayout.LayoutParams closealLP = new LinearLayout.LayoutParams(
                (int) (height * 0.06), (int) (height * 0.06));
        headal.addView(closeal, closealLP);

        // The header row spans the full width and is 6% of the height, the same height as each of
        // its three cells.
        numLayout.addView(headal, new LinearLayout.LayoutParams(width,
                (int) (height * 0.06)));

        TextView tiptView = new TextView(act);
        tiptView.setId(536870912);
        tiptView.setBackgroundColor(Color.WHITE);
        tiptView.setGravity(Gravity.CENTER);
        tiptView.setTextColor(Color.parseColor("#999999"));
        tiptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The two leading spaces are part of the prompt string itself.
        tiptView.setText("  请输入您凭证的六位签名密码");
        tiptView.setVisibility(TextView.VISIBLE);
        // The prompt line is 5% of the height: 96 px on a 1920 px screen.
        LinearLayout.LayoutParams tipLP = new LinearLayout.LayoutParams(width,
                (int) (height * 0.05));
        numLayout.addView(tiptView, tipLP);

        //密码框
        LinearLayout plincomp = new LinearLayout(act); // 外框
        // Vertical stack: a blue rule on top, the row of boxes, a blue rule below, then the forget
        // bar.
        plincomp.setBackgroundColor(Color.WHITE);
        plincomp.setGravity(Gravity.CENTER);
        plincomp.setOrientation(LinearLayout.VERTICAL);
        TextView linepwb = getBlueLine(act);//蓝线第一条

        // The horizontal rules are 2 px high and (int)(width * 0.72) + 12 wide, which matches the
        // row of boxes: six boxes of 12% make 72%, and the + 12 gives room for the vertical lines.
        // For width 1080: 777 + 12 = 789 px, while six 129 px boxes and seven 2 px lines take 788.
        LinearLayout.LayoutParams linePwLP = new LinearLayout.LayoutParams((int) (width * 0.72) + 12, 2);
        plincomp.addView(linepwb, linePwLP);


        LinearLayout plinraw = new LinearLayout(act); // 内框
        plinraw.setBackgroundColor(Color.WHITE);
        plinraw.setGravity(Gravity.CENTER);
        plinraw.setOrientation(LinearLayout.HORIZONTAL);

        TextView lineimg = getBlueLine(act);//蓝线第二条

        // Vertical separators are 2 px wide and as tall as one box. This one LayoutParams object
        // is reused for all seven separators in the row.
        LinearLayout.LayoutParams linewLP = new LinearLayout.LayoutParams(2, (int) (width * 0.12));
        plinraw.addView(lineimg, linewLP);


        // 第一个密码框
        EditText pwinput = new EditText(act);
        // The six boxes are one-character EditTexts with consecutive ids from 553648128 to
        // 553648133, from left to right.
        pwinput.setId(553648128);
        pwinput.setBackgroundColor(Color.WHITE);
        pwinput.setGravity(Gravity.CENTER);
        pwinput.setScrollX(5);
        pwinput.setScrollY(5);
        pwinput.setSingleLine();
        pwinput.setMaxEms(1);
        // LengthFilter(1) holds each box to at most one character.
        pwinput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        // The box is not focusable, so a tap cannot place the cursor in it or raise the system
        // keyboard; its text has to be set from code.
        pwinput.setFocusable(false);
        pwinput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput.setTextColor(Color.parseColor("#333333"));
        // Boxes are square, using 12% of the width for both sides: (int)(1080 * 0.12) = 129 px.
        LinearLayout.LayoutParams pwrawLP = new LinearLayout.LayoutParams(
                (int) (width * 0.12), (int) (width * 0.12));
        plinraw.addView(pwinput, pwrawLP);

        // Separators go before, between and after the boxes, giving line, box, line, ..., box,
        // line: seven lines in all.
        plinraw.addView(getBlueLine(act), linewLP);

        // Boxes two to six repeat the first box's setup exactly, with only the id changed. Any
        // change to one box's settings has to be copied to the other five to keep them alike.
        EditText pwinput1 = new EditText(act);
        pwinput1.setId(553648129);
        pwinput1.setBackgroundColor(Color.WHITE);
        pwinput1.setGravity(Gravity.CENTER);
        pwinput1.setScrollX(5);
        pwinput1.setScrollY(5);
        pwinput1.setSingleLine();
        pwinput1.setMaxEms(1);
        pwinput1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput1.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        pwinput1.setFocusable(false);
        pwinput1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput1.setTextColor(Color.parseColor("#333333"));

        // Each box gets its own new LayoutParams, unlike the separators, which share linewLP.
        pwrawLP = new LinearLayout.LayoutParams(
                (int) (width * 0.12), (int) (width * 0.12));
        plinraw.addView(pwinput1, pwrawLP);

        plinraw.addView(getBlueLine(act), linewLP);

        EditText pwinput2 = new EditText(act);
        pwinput2.setId(553648130);
        pwinput2.setBackgroundColor(Color.WHITE);
        pwinput2.setGravity(Gravity.CENTER);
        pwinput2.setScrollX(5);
        pwinput2.setScrollY(5);
        pwinput2.setSingleLine();
        pwinput2.setMaxEms(1);
        pwinput2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput2.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        pwinput2.setFocusable(false);
        pwinput2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput2.setTextColor(Color.parseColor("#333333"));
        pwrawLP = new LinearLayout.LayoutParams((int) (width * 0.12),
                (int) (width * 0.12));
        plinraw.addView(pwinput2, pwrawLP);

        plinraw.addView(getBlueLine(act), linewLP);

        EditText pwinput3 = new EditText(act);
        pwinput3.setId(553648131);
        pwinput3.setBackgroundColor(Color.WHITE);
        pwinput3.setGravity(Gravity.CENTER);
        pwinput3.setScrollX(5);
        pwinput3.setScrollY(5);
        pwinput3.setSingleLine();
        pwinput3.setMaxEms(1);
        pwinput3.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput3.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        pwinput3.setFocusable(false);
        pwinput3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput3.setTextColor(Color.parseColor("#333333"));
        pwrawLP = new LinearLayout.LayoutParams(
                (int) (width * 0.12), (int) (width * 0.12));
        plinraw.addView(pwinput3, pwrawLP);

        plinraw.addView(getBlueLine(act), linewLP);

        EditText pwinput4 = new EditText(act);
        pwinput4.setId(553648132);
        pwinput4.setBackgroundColor(Color.WHITE);
        pwinput4.setGravity(Gravity.CENTER);
        pwinput4.setScrollX(5);
        pwinput4.setScrollY(5);
        pwinput4.setSingleLine();
        pwinput4.setMaxEms(1);
        pwinput4.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput4.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        pwinput4.setFocusable(false);
        pwinput4.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput4.setTextColor(Color.parseColor("#333333"));
        pwrawLP = new LinearLayout.LayoutParams((int) (width * 0.12),
                (int) (width * 0.12));
        plinraw.addView(pwinput4, pwrawLP);

        plinraw.addView(getBlueLine(act), linewLP);
        EditText pwinput5 = new EditText(act);
        pwinput5.setId(553648133);
        pwinput5.setBackgroundColor(Color.WHITE);
        pwinput5.setGravity(Gravity.CENTER);
        pwinput5.setScrollX(5);
        pwinput5.setScrollY(5);
        pwinput5.setSingleLine();
        pwinput5.setMaxEms(1);
        pwinput5.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pwinput5.setInputType(InputType.TYPE_TEXT_VARIATION_URI);
        pwinput5.setFocusable(false);
        pwinput5.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        pwinput5.setTextColor(Color.parseColor("#333333"));
        pwrawLP = new LinearLayout.LayoutParams(
                (int) (width * 0.12), (int) (width * 0.12));
        plinraw.addView(pwinput5, pwrawLP);
        plinraw.addView(getBlueLine(act), linewLP);

        // The row is as wide as the rules above and below it and one box tall: 789 x 129 px for
        // width 1080.
        LinearLayout.LayoutParams plinrawLP = new LinearLayout.LayoutParams(
                (int) (width * 0.72) + 12, (int) (width * 0.12));

        plincomp.addView(plinraw, plinrawLP);
        // The second horizontal rule reuses linePwLP and closes the frame under the boxes.
        plincomp.addView(getBlueLine(act), linePwLP);

        LinearLayout forgetPwOutBar = new LinearLayout(act);
        forgetPwOutBar.setBackgroundColor(Color.WHITE);
        // END gravity right-aligns the forget link inside a bar 82% of the width, (int)(1080 *
        // 0.82) = 885 px.
        forgetPwOutBar.setGravity(Gravity.END);
        forgetPwOutBar.setOrientation(LinearLayout.HORIZONTAL);

        // The button is built with getButton, then its gravity and text are changed and its size
        // drops to 15sp. The white background and blue colour set here match what getButton
        // already set.
        Button forgetPassword = getButton(act, 536870916);
        forgetPassword.setBackgroundColor(Color.WHITE);
        forgetPassword.setGravity(Gravity.END);
        forgetPassword.setText("忘记口令?");
        forgetPassword.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        forgetPassword.setTextColor(Color.parseColor("#0073C8"));
        LinearLayout.LayoutParams forgetPasswordLP = new LinearLayout.LayoutParams(
                (int) (width * 0.82), (int) (height * 0.09));
        forgetPwOutBar.addView(forgetPassword, forgetPasswordLP);
        plincomp.addView(forgetPwOutBar, new LinearLayout.LayoutParams(
                (int) (width * 0.82), (int) (height * 0.09)));

        // The password block gets 19% of the height, for example 364 px, which holds 2 + 129 + 2 +
        // 172 = 305 px of content.
        numLayout.addView(plincomp, new LinearLayout.LayoutParams(width,
                (int) (height * 0.19)));

        // The outer horizontal layout centres keyBoardWindow, and the vertical window stacks the
        // two key rows.
        LinearLayout keyBoard = new LinearLayout(act);
        keyBoard.setBackgroundColor(Color.WHITE);
        keyBoard.setGravity(Gravity.CENTER);
        keyBoard.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout keyBoardWindow = getKeyArea(act);
        // This fixed id lets the whole keypad be found in the returned tree.
        keyBoardWindow.setId(537067525);
        keyBoardWindow.setOrientation(LinearLayout.VERTICAL);
        //键区
        //第一行按键区域
        LinearLayout firstRow = getKeyArea(act);
        firstRow.setOrientation(LinearLayout.HORIZONTAL);
        // Each key is width / 6 wide (integer division, 180 px for 1080) and 9% of the height tall
        // (172 px), so six keys fill a row. Digits 1 to 6 get ids 536875009 to 536875014.
        Button firstKey = getFirstRowButton(act, 536875009);
        firstKey.setText("1");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        // firstKey is reassigned for each key; every addView call has already attached the
        // previous Button instance, so none is lost.
        firstKey = getFirstRowButton(act, 536875010);
        firstKey.setText("2");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        firstKey = getFirstRowButton(act, 536875011);
        firstKey.setText("3");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        firstKey = getFirstRowButton(act, 536875012);
        firstKey.setText("4");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        firstKey = getFirstRowButton(act, 536875013);
        firstKey.setText("5");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        firstKey = getFirstRowButton(act, 536875014);
        firstKey.setText("6");
        firstRow.addView(firstKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));

        // Each row spans the full width and is one key tall, 9% of the height.
        keyBoardWindow.addView(firstRow, new LinearLayout.LayoutParams(width,
                (int) (height * 0.09)));


        //第二行按键区域
        LinearLayout secondRow = getKeyArea(act);


        // A blank key with no text fills the first cell, so that 7, 8, 9, 0 and the delete cell
        // make the second row six cells wide like the first. Its id, 536879105, lies outside the
        // run of digit ids.
        Button secondKey = getSecondRowButton(act, 536879105);
        secondKey.setText("");
        secondRow.addView(secondKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        secondKey = getSecondRowButton(act, 536875015);
        secondKey.setText("7");
        secondRow.addView(secondKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        secondKey = getSecondRowButton(act, 536875016);
        secondKey.setText("8");
        secondRow.addView(secondKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        secondKey = getSecondRowButton(act, 536875017);
        secondKey.setText("9");
        secondRow.addView(secondKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));
        // 0 has id 536875008, so across both rows each digit key's id equals 536875008 plus its
        // digit, for example 9 gives 536875017.
        secondKey = getSecondRowButton(act, 536875008);
        secondKey.setText("0");
        secondRow.addView(secondKey, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));


        // Delete is wrapped in a full-size cell with the second-row colour, so the smaller image
        // button sits centred in a key-sized slot and the row looks even.
        LinearLayout deletebar = getKeyArea(act);
        deletebar.setId(537067526);
        deletebar.setBackgroundColor(Color.parseColor("#eaeaea"));
        Button delete = getSecondRowButton(act, 536879106);
        delete.setGravity(Gravity.NO_GRAVITY);
        InputStream imgdel = null;
        try {
            // On failure the exception is dropped here without printing. imgdel stays null, and
            // closeStream skips it.
            imgdel = imgStream.open("MsspClient/icons/btn_delete.png");
        } catch (IOException e) {
        }
        Drawable delDrawab = Drawable.createFromStream(imgdel, null);
        closeStream(imgdel);
        delete.setBackground(delDrawab);

        // The delete image is half a key in each direction: width / 12 by 4.5% of the height, for
        // example 90 x 86 px.
        deletebar.addView(delete, new LinearLayout.LayoutParams(width / 12,
                (int) (height * 0.045)));

        // The delete cell takes the sixth slot at the same size as the digit keys.
        secondRow.addView(deletebar, new LinearLayout.LayoutParams(width / 6,
                (int) (height * 0.09)));


        keyBoardWindow.addView(secondRow, new LinearLayout.LayoutParams(width,
                (int) (height * 0.09)));


        // The keyboard block is 18% of the height, (int)(1920 * 0.18) = 345 px, which holds the
        // two 172 px rows.
        keyBoard.addView(keyBoardWindow, new LinearLayout.LayoutParams(width,
                (int) (height * 0.18)));
        numLayout.addView(keyBoard, new LinearLayout.LayoutParams(width,
                (int) (height * 0.18)));

        return numLayout;
    }

    /**
     * Builds a white fingerprint card with a title, a check icon, a hint, a 2 px rule and a cancel
     * button stacked vertically. The card is 80% of the shorter display side wide, and its height
     * is 80% of that width. The children take 20%, 45%, 15%, 2 px and 20% of the height. On a 1080
     * x 1920 display: width 864, height (int)(864 * 0.8) = 691, children 138 + 310 + 103 + 2 + 138
     * = 691.
     */
    public static LinearLayout getFingerDlgLayout(Context act) {
        LinearLayout fingerView = new LinearLayout(act);
        LinearLayout.LayoutParams pLayoutParams;

        WindowManager wm = (WindowManager) act.getSystemService(Context.WINDOW_SERVICE);
        // As in getNumLayout, getHeight lands in width and getWidth in height. The branch below
        // picks whichever is smaller, so the swapped names do not change the result.
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();
        if (width > height) {
            // The inner (int) cast rounds the width first, so the height is 80% of the integer
            // width actually used.
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (height * 0.8), (int) ((int) (height * 0.8) * 0.8));
        } else {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (width * 0.8), (int) ((int) (width * 0.8) * 0.8));
        }

        fingerView.setLayoutParams(pLayoutParams);
        fingerView.setGravity(Gravity.CENTER);
        fingerView.setBackgroundColor(Color.WHITE);
        fingerView.setOrientation(LinearLayout.VERTICAL);
        fingerView.setVisibility(LinearLayout.VISIBLE);


        TextView title = new TextView(act);
        title.setId(1610612737);
        title.setGravity(Gravity.CENTER);
        title.setText("验证指纹");
        title.setTextColor(Color.parseColor("#656565"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setVisibility(LinearLayout.VISIBLE);

        // The title row spans the card width and takes 20% of its height.
        fingerView.addView(title,
                new LinearLayout.LayoutParams(pLayoutParams.width,
                        (int) (pLayoutParams.height * 0.2)));

        FrameLayout frameLayout = new FrameLayout(act);
        frameLayout.setBackgroundColor(Color.WHITE);
        frameLayout.setVisibility(TextView.VISIBLE);

        Drawable trueDrawable;
        AssetManager am = act.getAssets();
        InputStream trueImg = null;
        try {
            // Exceptions here are dropped silently and trueImg stays null; closeStream skips a
            // null stream.
            trueImg = am.open("MsspClient/icons/finger_check.png");
        } catch (Exception e1) {
        }
        trueDrawable = Drawable.createFromStream(trueImg, "");
        closeStream(trueImg);
        try {
            am.open("MsspClient/icons/finger_fail.png").close();
        } catch (Exception e1) {
        }

        LinearLayout fingerImgLayout = new LinearLayout(act);
        fingerImgLayout.setGravity(Gravity.CENTER);
        fingerImgLayout.setOrientation(LinearLayout.HORIZONTAL);
        fingerImgLayout.setVisibility(LinearLayout.VISIBLE);
        ImageView fingerImgInter = new ImageView(act);
        fingerImgInter.setId(1610612738);
        // setBackgroundDrawable is the older name for setBackground; the check image is shown as
        // the ImageView's background, not as its source.
        fingerImgInter.setBackgroundDrawable(trueDrawable);
        fingerImgInter.setVisibility(ImageView.VISIBLE);
        // The icon is a square 20% of the card width on each side, for example (int)(0.2 * 864) =
        // 172 px, and is centred in a row as tall as the frame.
        fingerImgLayout.addView(fingerImgInter, new LinearLayout.LayoutParams(
                (int) (0.2 * pLayoutParams.width),
                (int) (0.2 * pLayoutParams.width)));
        // The frame and its icon row are both 45% of the card height, so the icon stays vertically
        // centred in that band.
        frameLayout.addView(fingerImgLayout, new FrameLayout.LayoutParams(
                pLayoutParams.width, (int) (0.45 * pLayoutParams.height)));


        fingerView.addView(frameLayout, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.45)));

        TextView tiptext = new TextView(act);
        tiptext.setId(1610612740);
        tiptext.setGravity(Gravity.CENTER);
        tiptext.setText("使用指纹来验证身份");
        tiptext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tiptext.setTextColor(Color.parseColor("#656565"));
        tiptext.setVisibility(LinearLayout.VISIBLE);

        // The hint takes 15% of the card height, 103 px in the example.
        fingerView.addView(
                tiptext,
                new LinearLayout.LayoutParams(pLayoutParams.width, (int) (0.15 * pLayoutParams.height)));

        LinearLayout blankView = new LinearLayout(act);
        // A LinearLayout with only a grey background serves as a 2 px divider above the cancel
        // button.
        blankView.setBackgroundColor(0xFFE4E4E4);
        fingerView.addView(blankView, new LinearLayout.LayoutParams(
                pLayoutParams.width, 2));

        Button cancel = new Button(act);
        cancel.setId(1610612741);
        // The alpha byte is 00, so the button background is transparent and the white card shows
        // through.
        cancel.setBackgroundColor(0x00FFFFFF);
        cancel.setText("取消");
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        cancel.setTextColor(0xFF1B6AA5);
        cancel.setVisibility(LinearLayout.VISIBLE);

        fingerView.addView(cancel, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.2)));

        return fingerView;
    }


    /**
     * Builds a grey dialog, 80% of the shorter side wide and 0.618 of that width tall: 864 x
     * (int)(864 * 0.618) = 533 px on a 1080 x 1920 display. From top to bottom it has a title bar
     * (25%) with a label and an X, a 1 px rule, a message area (50%), another 1 px rule, and a
     * bottom row (25%) with confirm and back buttons split by a 1 px divider. No text is set on
     * the message view here. Ids run from 1342177281 to 1342177285.
     */
    public static LinearLayout getSelectWindowLayout(Context act) {
        LinearLayout loginView;
        LinearLayout.LayoutParams pLayoutParams;
        WindowManager wm = (WindowManager) act
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();

        if (width > height) {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (height * 0.8), (int) ((int) (height * 0.8) * 0.618));
        } else {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (width * 0.8), (int) ((int) (width * 0.8) * 0.618));
        }

        loginView = new LinearLayout(act);
        loginView.setLayoutParams(pLayoutParams);
        loginView.setGravity(Gravity.CENTER);

        loginView.setBackgroundColor(0xFFEBEBEB);
        loginView.setOrientation(LinearLayout.VERTICAL);
        loginView.setVisibility(LinearLayout.VISIBLE);

        LinearLayout title = new LinearLayout(act);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(0xFFEBEBEB);
        title.setVisibility(LinearLayout.VISIBLE);
        title.setOrientation(LinearLayout.HORIZONTAL);

        TextView back = new TextView(act);
        back.setId(1342177281);
        back.setBackgroundColor(0xFFEBEBEB);
        // Padding of 20 px on the left and 10 px top and bottom sits inside the label's fixed size
        // and shifts its centred text slightly.
        back.setPadding(20,10,0,10);
        back.setGravity(Gravity.CENTER);
        back.setTextColor(0xFF717171);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        back.setText("登录");
        back.setVisibility(LinearLayout.VISIBLE);
        //dialog width - dialog height * 0.125

        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width - (double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        // With the example numbers: 864 - 533 * 0.125 = 797.375, cast to 797 px wide and (int)(533
        // * 0.25) = 133 px tall. The X cell beside it takes 66 px, filling the title bar.
        title.addView(back, backLayoutParams);

        LinearLayout cancel = new LinearLayout(act);
        // TOP gravity keeps the X at the top of its cell. The X is a square 12.5% of the dialog
        // height on each side, the cell 25% tall, for example 66 x 66 px inside 66 x 133 px.
        cancel.setGravity(Gravity.TOP);
        cancel.setBackgroundColor(0xFFEBEBEB);
        cancel.setOrientation(LinearLayout.VERTICAL);
        cancel.setVisibility(LinearLayout.VISIBLE);



        TextView cancelcancel = new TextView(act);
        cancelcancel.setId(1342177285);
        cancelcancel.setGravity(Gravity.CENTER);
        cancelcancel.setPadding(0, 0, 0, 0);
        cancelcancel.setText("X");
        cancelcancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelcancel.setBackgroundColor(0xFFEBEBEB);
        cancelcancel.setTextColor(0xFF717171);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.125));
        cancel.addView(cancelcancel, cancelLayoutParams);


        LinearLayout.LayoutParams cancelAreaLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        title.addView(cancel, cancelAreaLayoutParams);


        // The title bar is 25% of the dialog height, 133 px in the example.
        loginView.addView(title, new LinearLayout.LayoutParams(pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));


        TextView inputView = new TextView(act);
        // This TextView is only a 1 px grey rule. The params passed to addView below replace the
        // ones set here, and both use the same size.
        inputView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        inputView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        inputView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout messageView = new LinearLayout(act);
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(0xFFEBEBEB);
        messageView.setVisibility(LinearLayout.VISIBLE);

        TextView message = new TextView(act);
        message.setId(1342177282);
        message.setBackgroundColor(0xFFEBEBEB);
        message.setGravity(Gravity.CENTER);

        message.setTextColor(0xFF717171);

        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setVisibility(LinearLayout.VISIBLE);

        // The message wraps its content, and the CENTER gravity of messageView centres it inside a
        // band 50% of the dialog height, (int)(533 * 0.5) = 266 px.
        messageView.addView(message, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        loginView.addView(messageView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.5)));

        TextView tipView = new TextView(act);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        tipView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        tipView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout buttonView = new LinearLayout(act);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setBackgroundColor(0xFFEBEBEB);
        buttonView.setVisibility(LinearLayout.VISIBLE);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);


        Button ok = new Button(act);
        ok.setId(1342177283);
        ok.setBackgroundColor(0xFFEBEBEB);
        ok.setGravity(Gravity.CENTER);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ok.setVisibility(LinearLayout.VISIBLE);
        ok.setText("确认");
        ok.setTextColor(0xFF717171);

        // Confirm and back each take half the dialog width, 432 px in the example, with a 1 px
        // divider between them.
        buttonView.addView(ok, new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width * 0.5), (int) (pLayoutParams.height * 0.25)));


        TextView buttonView2 = new TextView(act);
        buttonView2.setBackgroundColor(0xFFDDDDDD);
        buttonView.addView(buttonView2, new LinearLayout.LayoutParams(
                1, (int) (pLayoutParams.height * 0.25)));


        Button cancel2 = new Button(act);
        cancel2.setId(1342177284);
        cancel2.setBackgroundColor(0xFFEBEBEB);
        cancel2.setGravity(Gravity.CENTER);
        cancel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancel2.setVisibility(LinearLayout.VISIBLE);
        cancel2.setText("返回");
        cancel2.setTextColor(0xFF717171);

        buttonView.addView(cancel2, new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width * 0.5), (int) (pLayoutParams.height * 0.25)));

        // The button row is 25% of the dialog height, the same height as the title bar.
        loginView.addView(buttonView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));

        return loginView;
    }


    /**
     * Uses the same geometry and styling as getSelectWindowLayout, but the bottom row has only a
     * confirm button. Its ids are different, running from 536870913 to 536870916.
     */
    public static LinearLayout getTipWindowLayout(Context act) {
        LinearLayout loginView;
        LinearLayout.LayoutParams pLayoutParams;
        WindowManager wm = (WindowManager) act
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();

        if (width > height) {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (height * 0.8), (int) ((int) (height * 0.8) * 0.618));
        } else {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (width * 0.8), (int) ((int) (width * 0.8) * 0.618));
        }

        loginView = new LinearLayout(act);
        loginView.setLayoutParams(pLayoutParams);
        loginView.setGravity(Gravity.CENTER);

        loginView.setBackgroundColor(0xFFEBEBEB);
        loginView.setOrientation(LinearLayout.VERTICAL);
        loginView.setVisibility(LinearLayout.VISIBLE);

        LinearLayout title = new LinearLayout(act);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(0xFFEBEBEB);
        title.setVisibility(LinearLayout.VISIBLE);
        title.setOrientation(LinearLayout.HORIZONTAL);

        TextView back = new TextView(act);
        // This label shows the same text as in the other two dialogs; only its id differs.
        back.setId(536870913);
        back.setBackgroundColor(0xFFEBEBEB);
        back.setPadding(20,10,0,10);
        back.setGravity(Gravity.CENTER);

        back.setTextColor(0xFF717171);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        back.setText("登录");
        back.setVisibility(LinearLayout.VISIBLE);


        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width - (double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        title.addView(back, backLayoutParams);

        LinearLayout cancel = new LinearLayout(act);
        cancel.setGravity(Gravity.TOP);
        cancel.setBackgroundColor(0xFFEBEBEB);
        cancel.setOrientation(LinearLayout.VERTICAL);
        cancel.setVisibility(LinearLayout.VISIBLE);


        TextView cancelcancel = new TextView(act);
        // This X uses 536870916, the same id the forget link has in getNumLayout. findViewById on
        // one returned tree finds only the view inside that tree.
        cancelcancel.setId(536870916);
        cancelcancel.setGravity(Gravity.CENTER);
        cancelcancel.setPadding(0, 0, 0, 0);
        cancelcancel.setText("X");
        cancelcancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelcancel.setBackgroundColor(0xFFEBEBEB);
        cancelcancel.setTextColor(0xFF717171);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.125));
        cancel.addView(cancelcancel, cancelLayoutParams);

        LinearLayout.LayoutParams cancelAreaLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        // The X cell is 12.5% of the height wide and 25% tall, matching the label's width
        // calculation above.
        title.addView(cancel, cancelAreaLayoutParams);


        loginView.addView(title, new LinearLayout.LayoutParams(pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));


        TextView inputView = new TextView(act);
        inputView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        inputView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        inputView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout messageView = new LinearLayout(act);
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(0xFFEBEBEB);
        messageView.setVisibility(LinearLayout.VISIBLE);

        TextView message = new TextView(act);
        // The message view has no text here, as in the other dialogs.
        message.setId(536870914);
        message.setBackgroundColor(0xFFEBEBEB);
        message.setGravity(Gravity.CENTER);

        message.setTextColor(0xFF717171);

        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setVisibility(LinearLayout.VISIBLE);

        messageView.addView(message, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // The message band takes 50% of the dialog height, between two 1 px rules.
        loginView.addView(messageView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.5)));

        TextView tipView = new TextView(act);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        tipView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        tipView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout buttonView = new LinearLayout(act);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setBackgroundColor(0xFFEBEBEB);
        buttonView.setVisibility(LinearLayout.VISIBLE);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);

        Button ok = new Button(act);
        ok.setId(536870915);
        ok.setBackgroundColor(0xFFEBEBEB);
        ok.setGravity(Gravity.CENTER);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ok.setVisibility(LinearLayout.VISIBLE);
        ok.setText("确认");
        ok.setTextColor(0xFF717171);

        // With one half-width button and CENTER gravity on the row, confirm sits in the middle,
        // leaving a quarter of the width empty on each side.
        buttonView.addView(ok, new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width * 0.5), (int) (pLayoutParams.height * 0.25)));

        // The bottom row keeps 25% of the height even though it holds a single button.
        loginView.addView(buttonView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));

        return loginView;
    }


    /**
     * Lays out the same view tree as getSelectWindowLayout (title, message, confirm and back),
     * with only its ids different: 1073741825 to 1073741829. The three dialog builders repeat
     * their styling code, so keeping them looking alike means copying any change into all three.
     */
    public static LinearLayout getConfirmWindowLayout(Context act) {
        LinearLayout loginView;
        LinearLayout.LayoutParams pLayoutParams;
        WindowManager wm = (WindowManager) act
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getHeight();
        int height = wm.getDefaultDisplay().getWidth();

        if (width > height) {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (height * 0.8), (int) ((int) (height * 0.8) * 0.618));
        } else {
            pLayoutParams = new LinearLayout.LayoutParams(
                    (int) (width * 0.8), (int) ((int) (width * 0.8) * 0.618));
        }

        loginView = new LinearLayout(act);
        loginView.setLayoutParams(pLayoutParams);
        loginView.setGravity(Gravity.CENTER);

        loginView.setBackgroundColor(0xFFEBEBEB);
        loginView.setOrientation(LinearLayout.VERTICAL);
        loginView.setVisibility(LinearLayout.VISIBLE);

        LinearLayout title = new LinearLayout(act);
        title.setGravity(Gravity.CENTER);
        title.setBackgroundColor(0xFFEBEBEB);
        title.setVisibility(LinearLayout.VISIBLE);
        title.setOrientation(LinearLayout.HORIZONTAL);

        TextView back = new TextView(act);
        back.setId(1073741825);
        back.setBackgroundColor(0xFFEBEBEB);
        back.setPadding(20,10,0,10);
        back.setGravity(Gravity.CENTER);

        back.setTextColor(0xFF717171);
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        back.setText("登录");
        back.setVisibility(LinearLayout.VISIBLE);


        LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width - (double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        title.addView(back, backLayoutParams);

        LinearLayout cancel = new LinearLayout(act);
        cancel.setGravity(Gravity.TOP);
        cancel.setBackgroundColor(0xFFEBEBEB);
        cancel.setOrientation(LinearLayout.VERTICAL);
        cancel.setVisibility(LinearLayout.VISIBLE);


        TextView cancelcancel = new TextView(act);
        // The X gets the last id of this dialog's range, after the confirm and back buttons.
        cancelcancel.setId(1073741829);
        cancelcancel.setGravity(Gravity.CENTER);
        cancelcancel.setPadding(0, 0, 0, 0);
        cancelcancel.setText("X");
        cancelcancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancelcancel.setBackgroundColor(0xFFEBEBEB);
        cancelcancel.setTextColor(0xFF717171);
        LinearLayout.LayoutParams cancelLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.125));
        cancel.addView(cancelcancel, cancelLayoutParams);

        LinearLayout.LayoutParams cancelAreaLayoutParams = new LinearLayout.LayoutParams(
                (int) ((double) pLayoutParams.height * 0.125), (int) ((double) pLayoutParams.height * 0.25));
        title.addView(cancel, cancelAreaLayoutParams);


        loginView.addView(title, new LinearLayout.LayoutParams(pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));


        TextView inputView = new TextView(act);
        inputView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        inputView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        inputView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout messageView = new LinearLayout(act);
        messageView.setGravity(Gravity.CENTER);
        messageView.setBackgroundColor(0xFFEBEBEB);
        messageView.setVisibility(LinearLayout.VISIBLE);

        TextView message = new TextView(act);
        // The message view's id is the one to look up when filling in this dialog's text.
        message.setId(1073741826);
        message.setBackgroundColor(0xFFEBEBEB);
        message.setGravity(Gravity.CENTER);

        message.setTextColor(0xFF717171);

        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        message.setVisibility(LinearLayout.VISIBLE);

        messageView.addView(message, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        loginView.addView(messageView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.5)));

        TextView tipView = new TextView(act);
        tipView.setLayoutParams(new LinearLayout.LayoutParams(
                pLayoutParams.width, 1));
        tipView.setBackgroundColor(0xFFDDDDDD);
        loginView
                .addView(
                        tipView,
                        new LinearLayout.LayoutParams(
                                pLayoutParams.width,
                                1));

        LinearLayout buttonView = new LinearLayout(act);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setBackgroundColor(0xFFEBEBEB);
        buttonView.setVisibility(LinearLayout.VISIBLE);
        buttonView.setOrientation(LinearLayout.HORIZONTAL);

        Button ok = new Button(act);
        ok.setId(1073741827);
        ok.setBackgroundColor(0xFFEBEBEB);
        ok.setGravity(Gravity.CENTER);
        ok.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        ok.setVisibility(LinearLayout.VISIBLE);
        ok.setText("确认");
        ok.setTextColor(0xFF717171);

        // Confirm takes half the dialog width, like back below it.
        buttonView.addView(ok, new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width * 0.5), (int) (pLayoutParams.height * 0.25)));


        // A 1 px grey TextView divides the two buttons and is as tall as the row.
        TextView buttonView2 = new TextView(act);
        buttonView2.setBackgroundColor(0xFFDDDDDD);
        buttonView.addView(buttonView2, new LinearLayout.LayoutParams(
                1, (int) (pLayoutParams.height * 0.25)));


        Button cancel2 = new Button(act);
        // Back carries the id just after confirm.
        cancel2.setId(1073741828);
        cancel2.setBackgroundColor(0xFFEBEBEB);
        cancel2.setGravity(Gravity.CENTER);
        cancel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        cancel2.setVisibility(LinearLayout.VISIBLE);
        cancel2.setText("返回");
        cancel2.setTextColor(0xFF717171);

        buttonView.addView(cancel2, new LinearLayout.LayoutParams(
                (int) (pLayoutParams.width * 0.5), (int) (pLayoutParams.height * 0.25)));

        // The bottom row is 25% of the dialog height, like the title bar, with the 50% message
        // band and two 1 px rules between them.
        loginView.addView(buttonView, new LinearLayout.LayoutParams(
                pLayoutParams.width, (int) (pLayoutParams.height * 0.25)));

        return loginView;
    }


}
