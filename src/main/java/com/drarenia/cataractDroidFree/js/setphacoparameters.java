/*
 * Builds a Titanium settings window with two sliders, rhexis size (5 to 8, starting at 8) and
 * density (1 to 8, starting at 1), a label for each, and an Okay button, then reports the chosen
 * values through an app-wide event. One class serves as four script functions, chosen by scriptId:
 * 0 runs the setup script, 1 and 2 handle the slider change events, and 3 handles the button
 * click. The setup creates instances with ids 1 to 3 and registers them as listeners. The handlers
 * share state only through variables the setup binds in its scope: the window, the labels, the
 * sliders and a hidden text field whose string value, "false" or "true", records whether either
 * slider moved. Setup must therefore run before any handler fires, or their name lookups fail.
 */
package com.drarenia.cataractDroidFree.js;

import org.appcelerator.titanium.TiScriptRunner;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

/**
 * This class implements extension functionality for a compiled
 * js file.
 */
public class setphacoparameters
    extends NativeFunction
    implements Script
{
    /**
     * Boxed layout constants passed into the object literals below: fifty is the rhexis row's top
     * and the button's height, ten is the labels' left and the button's top, eighteen is the font
     * size, five and eight bound the rhexis slider, eight also caps density and divides the rhexis
     * value, and hundred is the slider and button width.
     */
    private static Integer fifty = new Integer(50);
    private static Integer ten = new Integer(10);
    private static Integer eighteen = new Integer(18);
    private static Integer five = new Integer(5);
    private static Integer eight = new Integer(8);
    private static Integer hundred = new Integer(100);
    /**
     * Shared left offset of both sliders, so they line up in one column beside their labels.
     */
    private static Integer rhexisLeft = new Integer(220);
    /**
     * Used as the top of both the density label and its slider, keeping them on one row.
     */
    private static Integer densityTop = new Integer(150);
    private static Integer closeLeft = new Integer(350);
    /**
     * Multiplier in the Okay handler's rhexis result: the slider value times seventy, divided by
     * eight.
     */
    private static Integer seventy = new Integer(70);
    // the rate per unit of rhexis size change
    private static Integer stepScale = new Integer(200);

    // the top-level script that created this function
    private setphacoparameters parentScript;
    // 0 for the top-level script, 1..3 for the nested event handlers
    private int scriptId;

    /**
     * Setup script, used for scriptId 0. It binds each widget to a scope variable, wires the three
     * handlers and assembles the view into the window. The result of the last add call is returned
     * as the script's value.
     */
    private static Object runScript(setphacoparameters self, 
                                      Context cx, Scriptable scope, 
                                      Scriptable thisObj, Object[] args)
    {
        // Declares the script's top-level variables in scope before any of the setName calls below
        // assign them.
        ScriptRuntime.initScript(self, thisObj, cx, scope, false);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramPhacoWin"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), cx, scope, "paramPhacoWin");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramPhacoView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"backgroundImage"}, new Object[] {"images/bluebackground.jpg"}, new int[] {0}, cx, scope), cx, scope), cx, scope, "paramPhacoView");
        // Hidden text field used as a string flag: "false" until a slider handler sets it to
        // "true", which the Okay handler checks.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramPhacoChanged"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"visible", "value"}, new Object[] {Boolean.FALSE, "false"}, new int[] {0, 0}, cx, scope), cx, scope), cx, scope, "paramPhacoChanged");
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "phacolabel1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"top", "left", "text", "width", "height", "font", "color"}, new Object[] {fifty, ten, "rhexis size = 8", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {eighteen}, new int[] {0}, cx, scope), "#000"}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "phacolabel1");
        // Rhexis slider: range 5 to 8, initial value 8, matching the label's starting text.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slRhexis"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"min", "max", "value", "width", "height", "top", "left"}, new Object[] {five, eight, eight, hundred, "auto", fifty, rhexisLeft}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "slRhexis");
        // getPropFunctionAndThis stores the receiver, and lastStoredScriptable on the next line
        // reads it back, so nothing may call getPropFunctionAndThis between the two.
        Callable rhexisAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slRhexis"), "addEventListener", cx, scope);
        Scriptable rhexisSlider = ScriptRuntime.lastStoredScriptable(cx);
        // Id 1 makes call() route change events to onRhexisChange. Constructing it with this scope
        // is what lets the handler later find phacolabel1 and the flag by name.
        setphacoparameters rhexisHandler = new setphacoparameters(scope, cx, 1);
        rhexisHandler.parentScript = self;
        OptRuntime.call2(rhexisAddListener, rhexisSlider, "change", rhexisHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "phacolabel1"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slRhexis"), cx, scope);
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "phacolabel5"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"top", "left", "text", "width", "height", "font", "color"}, new Object[] {densityTop, ten, "density = 1", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {"fontSize"}, new Object[] {eighteen}, new int[] {0}, cx, scope), "#000"}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "phacolabel5");
        // Density slider: range 1 to 8, initial value 1, placed in the same column as the rhexis
        // slider.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slPhacoDensity"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"min", "max", "value", "width", "height", "top", "left"}, new Object[] {OptRuntime.oneObj, eight, OptRuntime.oneObj, hundred, "auto", densityTop, rhexisLeft}, new int[] {0, 0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "slPhacoDensity");
        Callable densityAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slPhacoDensity"), "addEventListener", cx, scope);
        Scriptable densitySlider = ScriptRuntime.lastStoredScriptable(cx);
        // Id 2 routes this slider's change events to onDensityChange.
        setphacoparameters densityHandler = new setphacoparameters(scope, cx, 2);
        densityHandler.parentScript = self;
        OptRuntime.call2(densityAddListener, densitySlider, "change", densityHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "phacolabel5"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slPhacoDensity"), cx, scope);
        // Okay button, 100 by 50, placed at top 10 and left 350, so it sits top-right above the
        // slider rows.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramPhacoClose"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"title", "width", "height", "top", "left", "image"}, new Object[] {"Okay", hundred, fifty, ten, closeLeft, "images/add.png"}, new int[] {0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "paramPhacoClose");
        Callable closeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoClose"), "addEventListener", cx, scope);
        Scriptable closeButton = ScriptRuntime.lastStoredScriptable(cx);
        // Id 3 routes the button's click events to onCloseClick.
        setphacoparameters closeHandler = new setphacoparameters(scope, cx, 3);
        closeHandler.parentScript = self;
        OptRuntime.call2(closeAddListener, closeButton, "click", closeHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "paramPhacoClose"), cx, scope);
        // Attaches the finished view to the window. Each widget was added to the view before this
        // step.
        return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramPhacoWin"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "paramPhacoView"), cx, scope);
    }

    /**
     * Change handler for the rhexis slider. It rewrites the label with the rounded value and
     * raises the changed flag.
     */
    private static Object onRhexisChange(setphacoparameters self, 
                                      Context cx, Scriptable scope, 
                                      Scriptable thisObj, Object[] args)
    {
        // Widget names are resolved against the scope the handler was constructed with, the setup
        // script's scope, rather than the scope passed to call.
        Scriptable parentScope = self.getParentScope();
    
        // Pads a missing event argument with undefined, so that args[0] always exists.
        if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);
        Object event = args[0];

        // The label shows the rounded slider value, concatenated directly after the prefix. For
        // example, a value of 6.4 gives "rhexis size =6".
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "phacolabel1"), "text", ScriptRuntime.add("rhexis size =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // Marks that a parameter changed, so the Okay handler will compute values and fire its
        // event.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramPhacoChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Change handler for the density slider. It mirrors onRhexisChange but updates phacolabel5.
     */
    private static Object onDensityChange(setphacoparameters self, 
                                      Context cx, Scriptable scope, 
                                      Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
    
        if (args.length < 1) args = ScriptRuntime.padArguments(args, 1);
        Object event = args[0];

        // For example, a density value of 3.6 rounds to 4, giving "density =4".
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "phacolabel5"), "text", ScriptRuntime.add("density =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramPhacoChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Click handler for Okay. It reports values only if a slider moved, and closes the window in
     * every case.
     */
    private static Object onCloseClick(setphacoparameters self, 
                                      Context cx, Scriptable scope, 
                                      Scriptable thisObj, Object[] args)
    {
        Scriptable parentScope = self.getParentScope();
    
        // Defaults that apply when no slider moved. In that case no event is fired, so these
        // values are never sent.
        Object pRhexis = Undefined.instance;
        Object bonusValue = OptRuntime.zeroObj;
        // Loose equality against the string "true". The flag holds the strings "false" or "true",
        // not booleans.
        if (ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "paramPhacoChanged"), "value", cx, parentScope), "true"))
        {
            // Rhexis result is round(slider × 70 / 8). For example, a slider value of 6 gives
            // 52.5, which rounds to 53, and the default of 8 gives exactly 70.
            pRhexis = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble((ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slRhexis"), "value", cx, parentScope))* ScriptRuntime.toNumber(seventy))/ScriptRuntime.toNumber(eight)), cx, parentScope);
            // bonus = (8 − round(rhexis)) × 200 + (round(density) − 1) × 200. For example, rhexis
            // 6 and density 3 give 400 + 400 = 800. With both sliders at their starting values the
            // bonus is 0, and at rhexis 5 and density 8 it reaches 600 + 1400 = 2000.
            bonusValue = ScriptRuntime.add(OptRuntime.wrapDouble((ScriptRuntime.toNumber(eight)- ScriptRuntime.toNumber(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slRhexis"), "value", cx, parentScope), cx, parentScope)))* ScriptRuntime.toNumber(stepScale)), OptRuntime.wrapDouble((ScriptRuntime.toNumber(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slPhacoDensity"), "value", cx, parentScope), cx, parentScope))- ScriptRuntime.toNumber(OptRuntime.oneObj))* ScriptRuntime.toNumber(stepScale)), cx);
            // Broadcasts "returnPhacoParams" app-wide with the bonus, the scaled rhexis and the
            // rounded density, so whichever listener registered for it receives them.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "fireEvent", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "returnPhacoParams", ScriptRuntime.newObjectLiteral(new Object[] {"bonus", "rhexis", "density"}, new Object[] {bonusValue, pRhexis, OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slPhacoDensity"), "value", cx, parentScope), cx, parentScope)}, new int[] {0, 0, 0}, cx, parentScope), cx, parentScope);
        }
        // Runs whether or not the event fired, so pressing Okay always dismisses the window.
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "paramPhacoWin"), "close", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * No-argument form, used by main for the top-level script. scriptId 0 makes call() run
     * runScript.
     */
    public setphacoparameters()
    {
        this.scriptId = 0;
    }

    /**
     * Creates a handler bound to scope. Id 1 has no case of its own and takes the default branch,
     * which initializes exactly as ids 2 and 3 do.
     */
    public setphacoparameters(Scriptable scope, Context cx, int id)
    {
        this.scriptId = id;
        switch(scriptId) {
        case 2:
            initDensityChange(cx, scope);
            break;
        case 3:
            initCloseClick(cx, scope);
            break;
        default:
            initDefault(cx, scope);
            break;
        }
    }

    /**
     * Each of the three init methods only calls initScriptFunction, which attaches this function
     * to scope.
     */
    private final void initDefault(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initDensityChange(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    private final void initCloseClick(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Entry point that hands a scriptId 0 instance to TiScriptRunner, which runs the setup script.
     */
    public static void main(String[] args)
    {
        TiScriptRunner.main(new setphacoparameters(), args);
    }

    /**
     * Dispatches on scriptId. When no top-level call is active, doTopCall sets one up and
     * re-enters this method, which then picks a handler. Ids outside 1 to 3 fall through to
     * runScript.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, 
                             Scriptable thisObj, Object[] args)
    {
        return (!ScriptRuntime.hasTopCall(cx) ? ScriptRuntime.doTopCall(this, cx, scope, thisObj, args) :
              (scriptId == 1 ? onRhexisChange(this, cx, scope, thisObj, args) :
              (scriptId == 2 ? onDensityChange(this, cx, scope, thisObj, args) :
              (scriptId == 3 ? onCloseClick(this, cx, scope, thisObj, args) :
              runScript(this, cx, scope, thisObj, args)))));
    }

    /**
     * Runs the function with scope as both the scope and this, and with null arguments.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        return call(cx, scope, scope, null);
    }

    @Override
    public String getEncodedSource()
    {
        return (scriptId == 1 ? "".substring(550, 662) : 
            (scriptId == 2 ? "".substring(1081, 1189) : 
            (scriptId == 3 ? "".substring(1453, 1868) : 
            "".substring(0, 1956))));
    }

    /**
     * Every branch returns the empty string, so each of the four functions is anonymous.
     */
    @Override
    public String getFunctionName()
    {
        return (scriptId == 0 ? "" : 
            (scriptId == 1 ? "" : 
            (scriptId == 2 ? "" : 
            (scriptId == 3 ? "" : 
            ""))));
    }

    /**
     * Top-level script: 8 variables, matching the eight widget names. Change handlers: 1 (the
     * event parameter). Click handler: 2 locals.
     */
    @Override
    public  int getParamAndVarCount()
    {
        return (scriptId == 0 ? 8 : 
            (scriptId == 1 ? 1 : 
            (scriptId == 2 ? 1 : 
            (scriptId == 3 ? 2 : 
            8))));
    }

    /**
     * Every branch returns false, so no parameter or variable is reported as const for any id.
     */
    @Override
    public  boolean getParamOrVarConst(int i)
    {
        switch (scriptId) {
        default:
            switch (i) {
            default:
                return false;
            }
        case 1:
        case 2:
            return false;
        case 3:
            switch (i) {
            default:
                return false;
            }
        }
    }

    /**
     * For scriptId 0, index 0 and any index above 7 map to "paramPhacoWin", and indices 1 to 7 map
     * to the other widgets. For id 3, index 1 gives "pupilsize" and any other index gives
     * "bonusValue". Ids 1 and 2 give empty names.
     */
    @Override
    public  String getParamOrVarName(int i)
    {
        return (scriptId == 0 ? 
            (i == 1 ? "paramPhacoView" : 
            (i == 2 ? "paramPhacoChanged" : 
            (i == 3 ? "phacolabel1" : 
            (i == 4 ? "slRhexis" : 
            (i == 5 ? "phacolabel5" : 
            (i == 6 ? "slPhacoDensity" : 
            (i == 7 ? "paramPhacoClose" : 
            "paramPhacoWin" ))))))) : 
            (scriptId == 1 ? 
            "" : 
            (scriptId == 2 ? 
            "" : 
            (scriptId == 3 ? 
            (i == 1 ? "pupilsize" : 
            "bonusValue" ) : 
            ""))));
    }

    /**
     * Only the two slider handlers declare a parameter, the event. The setup script and the click
     * handler take none.
     */
    @Override
    public  int getParamCount()
    {
        return (scriptId == 0 ? 0 : 
            (scriptId == 1 ? 1 : 
            (scriptId == 2 ? 1 : 
            (scriptId == 3 ? 0 : 
            0))));
    }

    /**
     * Returns 0 for every id, the value of Rhino's Context.VERSION_DEFAULT.
     */
    @Override
    public int getLanguageVersion()
    {
        return (scriptId == 0 ? 0 : 
            (scriptId == 1 ? 0 : 
            (scriptId == 2 ? 0 : 
            (scriptId == 3 ? 0 : 
            0))));
    }

}
