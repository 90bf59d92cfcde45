/*
 * Builds a parameter screen as a Rhino script function and also supplies the event handlers behind
 * it. Each instance carries a functionId. Id 0 runs buildWindow, which creates a window, a view,
 * five labelled sliders, a direction button and an Okay button. It stores them as named variables
 * in the scope and registers new instances with ids 1 to 7 as their listeners. Handlers 1 to 6
 * look those names up through their parent scope, refresh a label or the button title, and set a
 * hidden text field's value to "true". Handler 7 computes a bonus, fires a "returnParams" app
 * event when that flag is "true", and closes the window.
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
 * One class serves as both the top-level script and each of its inner functions; the functionId
 * field decides which body call runs and which metadata the overrides report.
 */
public class setparameters
    extends NativeFunction
    implements Script
{

    /**
     * Entry-point constructor used by main; id 0 reaches the default branch of every switch, so
     * call runs buildWindow and the metadata describes the top-level script.
     */
    public setparameters()
    {
        functionId = 0;
    }

    public setparameters(Scriptable scope, Context cx, int id)
    {
        functionId = id;
        // Ids other than 2 to 7, including 0 and the pupil handler's 1, fall to the default
        // branch; every init method only calls initScriptFunction, so all ids get the same setup.
        switch(id)
        {
        default:
            initBuildWindow(cx, scope);
            break;

        case 2: // '\002'
            initTensionChanged(cx, scope);
            break;

        case 3: // '\003'
            initTearingChanged(cx, scope);
            break;

        case 4: // '\004'
            initLensChanged(cx, scope);
            break;

        case 5: // '\005'
            initDensityChanged(cx, scope);
            break;

        case 6: // '\006'
            initDirectionToggled(cx, scope);
            break;

        case 7: // '\007'
            initReturnClicked(cx, scope);
            break;
        }
    }

    /**
     * Ties the function to the given scope as its parent, which the handlers later read back
     * through getParentScope.
     */
    private final void initBuildWindow(Context cx, Scriptable scope)
    {
        initScriptFunction(cx, scope);
    }

    /**
     * Creates every control in a fixed order and publishes each one under a scope name, because
     * the handlers find controls by name rather than through Java references.
     */
    private static Object buildWindow(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // Declares this script's variable names in the scope before any of them is assigned; these
        // are the sixteen names that getParamOrVarName lists for id 0.
        ScriptRuntime.initScript(self, thisObj, cx, scope, false);
        // bind locates the scope that holds the name and setName assigns to it; the same pairing
        // stores every control below.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "parameterWindow"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), cx, scope, "parameterWindow");
        // getPropFunctionAndThis stores the receiver object and lastStoredScriptable hands it
        // back, so the two calls must stay adjacent for the right object to become "this".
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "parameterView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "backgroundImage"
        }, new Object[] {
            "images/bluebackground.jpg"
        }, new int[1], cx, scope), cx, scope), cx, scope, "parameterView");
        // The hidden text field's value string works as a dirty flag: it starts as "false",
        // handlers 1 to 6 set it to "true", and returnClicked only reports when it compares equal
        // to "true".
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramChanged"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createTextField", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "visible", "value"
        }, new Object[] {
            Boolean.FALSE, "false"
        }, new int[2], cx, scope), cx, scope), cx, scope, "paramChanged");

        // pupil size
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label1"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            OptRuntime.zeroObj, ten, "pupil size = 8", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label1");
        // Pupil slider runs from 5 to 8 and starts at 8, matching the "= 8" in its label;
        // returnClicked scales this value into pupilsize and the first bonus term.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slPupil"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "min", "max", "value", "width", "height", "top", "left"
        }, new Object[] {
            five, eight, eight, hundred, "auto", OptRuntime.zeroObj, twoHundredTwenty
        }, new int[7], cx, scope), cx, scope), cx, scope, "slPupil");
        // Fetches addEventListener and, on the next line, the slider it belongs to, before
        // anything else can overwrite the stored receiver.
        Callable pupilAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slPupil"), "addEventListener", cx, scope);
        Scriptable pupilSlider = ScriptRuntime.lastStoredScriptable(cx);
        // Each listener is a fresh instance whose id selects the handler body; id 1 routes to
        // pupilChanged.
        setparameters pupilHandler = new setparameters(scope, cx, 1);
        pupilHandler.parentScript = self;
        // Registers the handler for the slider's "change" event; the handler receives the event
        // object as its single argument.
        OptRuntime.call2(pupilAddListener, pupilSlider, "change", pupilHandler, cx, scope);
        // The label is added before the slider, so it comes first among the view's children for
        // this pair.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label1"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slPupil"), cx, scope);

        // capsule tension
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label2"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            thirtyFive, ten, "capsule tension level = 8", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label2");
        // Tension slider spans 1 to 12 and starts at 8; returnClicked adds a bonus only when the
        // whole-number part exceeds 8.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slTension"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "min", "max", "value", "width", "height", "top", "left"
        }, new Object[] {
            OptRuntime.oneObj, twelve, eight, hundred, "auto", thirtyFive, twoHundredTwenty
        }, new int[7], cx, scope), cx, scope), cx, scope, "slTension");
        // Same wiring pattern as the pupil slider, with id 2 routing "change" events to
        // tensionChanged.
        Callable tensionAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slTension"), "addEventListener", cx, scope);
        Scriptable tensionSlider = ScriptRuntime.lastStoredScriptable(cx);
        setparameters tensionHandler = new setparameters(scope, cx, 2);
        tensionHandler.parentScript = self;
        // Binds the tension handler to "change" on the slider captured just above.
        OptRuntime.call2(tensionAddListener, tensionSlider, "change", tensionHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label2"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slTension"), cx, scope);

        // tearing resistance
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label3"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            seventy, ten, "tearing resistance = 8", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label3");
        // Resistance slider spans 2 to 50 and starts at 8; it is reported divided by 1000, so 20
        // becomes 0.02.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slResistance"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "min", "max", "value", "width", "height", "top", "left"
        }, new Object[] {
            two, fifty, eight, hundred, "auto", seventy, twoHundredTwenty
        }, new int[7], cx, scope), cx, scope), cx, scope, "slResistance");
        // Wires id 3, which tearingChanged handles, to this slider's "change" events.
        Callable resistanceAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slResistance"), "addEventListener", cx, scope);
        Scriptable resistanceSlider = ScriptRuntime.lastStoredScriptable(cx);
        setparameters resistanceHandler = new setparameters(scope, cx, 3);
        resistanceHandler.parentScript = self;
        // Registers the resistance handler on the slider captured just above.
        OptRuntime.call2(resistanceAddListener, resistanceSlider, "change", resistanceHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label3"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slResistance"), cx, scope);

        // lens sphericality
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label4"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            oneHundredFive, ten, "lens sphericality = 8", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label4");
        // Steepness slider spans 2 to 100 and starts at 8; returnClicked buckets it at 50 and 80
        // and reports it divided by 100000.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slSteepness"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "min", "max", "value", "width", "height", "top", "left"
        }, new Object[] {
            two, hundred, eight, hundred, "auto", oneHundredFive, twoHundredTwenty
        }, new int[7], cx, scope), cx, scope), cx, scope, "slSteepness");
        // Wires id 4, which lensChanged handles, to this slider's "change" events.
        Callable steepnessAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slSteepness"), "addEventListener", cx, scope);
        Scriptable steepnessSlider = ScriptRuntime.lastStoredScriptable(cx);
        setparameters steepnessHandler = new setparameters(scope, cx, 4);
        steepnessHandler.parentScript = self;
        // Registers the steepness handler on the slider captured just above.
        OptRuntime.call2(steepnessAddListener, steepnessSlider, "change", steepnessHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label4"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slSteepness"), cx, scope);

        // density
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label5"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            oneHundredForty, ten, "density = 1", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label5");
        // Density slider spans 1 to 5 and starts at 1, the only slider whose start value makes its
        // bonus term zero.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "slDensity"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createSlider", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "min", "max", "value", "width", "height", "top", "left"
        }, new Object[] {
            OptRuntime.oneObj, five, OptRuntime.oneObj, hundred, "auto", oneHundredForty, twoHundredTwenty
        }, new int[7], cx, scope), cx, scope), cx, scope, "slDensity");
        // Wires id 5, which densityChanged handles, to this slider's "change" events.
        Callable densityAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "slDensity"), "addEventListener", cx, scope);
        Scriptable densitySlider = ScriptRuntime.lastStoredScriptable(cx);
        setparameters densityHandler = new setparameters(scope, cx, 5);
        densityHandler.parentScript = self;
        // Registers the density handler on the slider captured just above.
        OptRuntime.call2(densityAddListener, densitySlider, "change", densityHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label5"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "slDensity"), cx, scope);

        // tear direction
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "label6"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "top", "left", "text", "width", "height", "font", "color"
        }, new Object[] {
            oneHundredSeventyFive, ten, "Tear direction", "auto", "auto", ScriptRuntime.newObjectLiteral(new Object[] {
                "fontSize"
            }, new Object[] {
                eighteen
            }, new int[1], cx, scope), "#000"
        }, new int[7], cx, scope), cx, scope), cx, scope, "label6");
        // The initial title "anticlockwise" must match the string directionToggled compares
        // against; the title itself is what returnClicked reports as the direction.
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnDirection"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "width", "title", "top", "left", "height"
        }, new Object[] {
            oneHundredFifty, "anticlockwise", oneHundredSeventyFive, twoHundredTwenty, thirtyFive
        }, new int[5], cx, scope), cx, scope), cx, scope, "btnDirection");
        // The direction button listens for "click" rather than "change", with id 6 routing to
        // directionToggled.
        Callable directionAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnDirection"), "addEventListener", cx, scope);
        Scriptable directionButton = ScriptRuntime.lastStoredScriptable(cx);
        setparameters directionHandler = new setparameters(scope, cx, 6);
        directionHandler.parentScript = self;
        // Registers the toggle handler on the button captured just above.
        OptRuntime.call2(directionAddListener, directionButton, "click", directionHandler, cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "label6"), cx, scope);
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnDirection"), cx, scope);

        // close button
        ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "paramCloseButton"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {
            "title", "width", "height", "top", "left", "image"
        }, new Object[] {
            "Okay", hundred, fifty, ten, threeHundredFifty, "images/add.png"
        }, new int[6], cx, scope), cx, scope), cx, scope, "paramCloseButton");
        // The Okay button's click handler (id 7) is the only path shown here that reports values
        // and closes the window.
        Callable closeAddListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "paramCloseButton"), "addEventListener", cx, scope);
        Scriptable closeButton = ScriptRuntime.lastStoredScriptable(cx);
        setparameters closeHandler = new setparameters(scope, cx, 7);
        closeHandler.parentScript = self;
        // Registers returnClicked for the Okay button's "click" event.
        OptRuntime.call2(closeAddListener, closeButton, "click", closeHandler, cx, scope);
        // Only the Okay button is added after this line; the direction pair was the last label and
        // control added.
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "paramCloseButton"), cx, scope);
        // Attaching the filled view to the window is the last step, and the result of that add
        // call becomes the script's return value.
        return OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "parameterWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "parameterView"), cx, scope);
    }

    /**
     * Rounds the slider's reported value for display and marks the parameters as changed; the
     * other slider handlers follow the same steps with their own label.
     */
    private static Object pupilChanged(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // Names are resolved in the parent scope set at creation, where buildWindow stored the
        // controls, instead of in the scope passed to the call.
        Scriptable parentScope = self.getParentScope();
        // Padding guarantees index 0 exists, so a call with no arguments yields undefined instead
        // of an index error.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        // String plus rounded number concatenates: a value of 6.4 gives the text "pupil size =6".
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "label1"), "text", ScriptRuntime.add("pupil size =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // The flag is stored as the string "true", not a boolean, because returnClicked compares
        // against that string.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Same parent-scope setup as every other id; it makes label2 and the other controls reachable
     * from tensionChanged.
     */
    private final void initTensionChanged(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    /**
     * Same steps as pupilChanged, writing to label2; a slider value of 9.6 shows "capsule tension
     * =10".
     */
    private static Object tensionChanged(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Pads the arguments so a call without an event object still reads index 0 safely.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "label2"), "text", ScriptRuntime.add("capsule tension =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // Sets the shared dirty flag, so any tension move makes returnClicked report.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Gives the tearing handler its parent scope, through which label3 and the flag are found.
     */
    private final void initTearingChanged(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    /**
     * Updates label3 with the rounded resistance value; a value of 20.3 shows "tearing resistance
     * =20".
     */
    private static Object tearingChanged(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Padding keeps index 0 valid when no event object is passed.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "label3"), "text", ScriptRuntime.add("tearing resistance =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // Sets the same flag as the other handlers; one change is enough to trigger reporting.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Gives the lens handler its parent scope, through which label4 and the flag are found.
     */
    private final void initLensChanged(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    /**
     * Updates label4 with the rounded steepness value; a value of 55.5 rounds up and shows "lens
     * sphericality =56".
     */
    private static Object lensChanged(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Padding keeps index 0 valid when no event object is passed.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "label4"), "text", ScriptRuntime.add("lens sphericality =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // Marks the parameters as changed for returnClicked.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Gives the density handler its parent scope, through which label5 and the flag are found.
     */
    private final void initDensityChanged(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    /**
     * Updates label5 with the rounded density value; a value of 2.5 shows "density =3".
     */
    private static Object densityChanged(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Padding keeps index 0 valid when no event object is passed.
        Object event = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "label5"), "text", ScriptRuntime.add("density =", OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(event, "value", cx, parentScope), cx, parentScope)), cx);
        // Marks the parameters as changed for returnClicked.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Gives the direction handler its parent scope, through which btnDirection and the flag are
     * found.
     */
    private final void initDirectionToggled(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    /**
     * Flips the button title between the two direction words and marks the parameters as changed;
     * the event argument is not read.
     */
    private static Object directionToggled(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        Scriptable parentScope = self.getParentScope();
        // Any title other than "anticlockwise", including an unexpected one, becomes
        // "anticlockwise", and only "anticlockwise" becomes "clockwise".
        if(!ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "btnDirection"), "title", cx, parentScope), "anticlockwise"))
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "btnDirection"), "title", "anticlockwise", cx);
        } else
        {
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "btnDirection"), "title", "clockwise", cx);
        }
        // Toggling counts as a change even when two clicks bring the title back to where it
        // started.
        ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", "true", cx);
        return Undefined.instance;
    }

    /**
     * Gives the Okay handler its parent scope, through which every slider, the button, the flag
     * and the window are found.
     */
    private final void initReturnClicked(Context context, Scriptable scriptable)
    {
        initScriptFunction(context, scriptable);
    }

    // Reports the chosen parameters and the resulting bonus to the app when anything changed, then closes the window.
    private static Object returnClicked(setparameters self, Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        // All controls and the flag are resolved through the scope captured at creation.
        Scriptable parentScope = self.getParentScope();
        // These defaults only matter when the flag is not "true"; that branch neither fires the
        // event nor reads them.
        Object pupilsize = Undefined.instance;
        Object bonusValue = OptRuntime.zeroObj;
        // Loose equality against "true"; this holds after any handler from 1 to 6 has run at least
        // once.
        if(ScriptRuntime.eq(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "paramChanged"), "value", cx, parentScope), "true"))
        {
            // Scales the 5 to 8 slider onto 75 to 120: a value of 6 gives round(6 * 120 / 8) = 90,
            // and 6.3 gives 94.5, which rounds to 95.
            pupilsize = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slPupil"), "value", cx, parentScope)) * ScriptRuntime.toNumber(oneHundredTwenty) / ScriptRuntime.toNumber(eight)), cx, parentScope);
            // Starts the bonus at 200 per step below 8 of the rounded pupil value: 8 gives 0, 6
            // gives 400 and 5 gives 600.
            bonusValue = OptRuntime.wrapDouble((ScriptRuntime.toNumber(eight) - ScriptRuntime.toNumber(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slPupil"), "value", cx, parentScope), cx, parentScope))) * ScriptRuntime.toNumber(twoHundred));
            // parseInt keeps only the whole-number part of the value, so 8.9 reads as 8.
            Object tension = OptRuntime.callName(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slTension"), "value", cx, parentScope)
            }, "parseInt", cx, parentScope);
            // Adds 100 only when tension is above 8: 9 to 12 qualify, but 8.9 read as 8 does not.
            if(ScriptRuntime.cmp_LT(eight, tension))
            {
                bonusValue = ScriptRuntime.add(bonusValue, hundred, cx);
            }
            Object resistance = OptRuntime.callName(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slResistance"), "value", cx, parentScope)
            }, "parseInt", cx, parentScope);
            // Adds 100 only when resistance read as a whole number exceeds 15, so 16 qualifies and
            // 15 does not.
            if(ScriptRuntime.cmp_LT(fifteen, resistance))
            {
                bonusValue = ScriptRuntime.add(bonusValue, hundred, cx);
            }
            Object steepness = OptRuntime.callName(new Object[] {
                ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slSteepness"), "value", cx, parentScope)
            }, "parseInt", cx, parentScope);
            // The negated test covers steepness at or below 80; above 80 the else branch adds 400.
            if(!ScriptRuntime.cmp_LT(eighty, steepness))
            {
                Object steepnessAgain = OptRuntime.callName(new Object[] {
                    ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slSteepness"), "value", cx, parentScope)
                }, "parseInt", cx, parentScope);
                // Within 51 to 80 the bonus grows by 200; 50 and below add nothing.
                if(ScriptRuntime.cmp_LT(fifty, steepnessAgain))
                {
                    bonusValue = ScriptRuntime.add(bonusValue, twoHundred, cx);
                }
            } else
            {
                // Steep values from 81 to 100 add the largest fixed step, 400.
                bonusValue = ScriptRuntime.add(bonusValue, fourHundred, cx);
            }
            // Adds 200 per step of rounded density above 1. For pupil 6, tension 10, resistance
            // 20, steepness 60 and density 3 the bonus is 400 + 100 + 100 + 200 + 400 = 1200.
            bonusValue = ScriptRuntime.add(bonusValue, OptRuntime.wrapDouble((ScriptRuntime.toNumber(OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slDensity"), "value", cx, parentScope), cx, parentScope)) - ScriptRuntime.toNumber(OptRuntime.oneObj)) * ScriptRuntime.toNumber(twoHundred)), cx);
            // Listeners registered for "returnParams" get the raw tension value, resistance
            // divided by 1000, steepness divided by 100000, the rounded density, the bonus and the
            // button title. For resistance 20 and steepness 60 these are 0.02 and 0.0006.
            OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "fireEvent", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "returnParams", ScriptRuntime.newObjectLiteral(new Object[] {
                "pupil", "tension", "resistance", "steepness", "density", "bonus", "direction"
            }, new Object[] {
                pupilsize, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slTension"), "value", cx, parentScope), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slResistance"), "value", cx, parentScope)) / ScriptRuntime.toNumber(thousand)), OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slSteepness"), "value", cx, parentScope)) / ScriptRuntime.toNumber(hundredThousand)), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "Math"), "round", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "slDensity"), "value", cx, parentScope), cx, parentScope), bonusValue, ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "btnDirection"), "title", cx, parentScope)
            }, new int[7], cx, parentScope), cx, parentScope);
        }
        // The window closes whether or not anything changed, so an unchanged screen is dismissed
        // without an event.
        OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "parameterWindow"), "close", cx, parentScope);
        return Undefined.instance;
    }

    /**
     * Runs the script through Titanium's runner with an id-0 instance, which executes buildWindow.
     */
    public static void main(String args[])
    {
        TiScriptRunner.main(new setparameters(), args);
    }

    /**
     * Routes every invocation through Rhino's top-call setup; without a top call active, doTopCall
     * establishes one and calls back into this method.
     */
    @Override
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object args[])
    {
        if(ScriptRuntime.hasTopCall(cx))
            switch(functionId)
            {
            // Id 0 and any id without its own case run buildWindow.
            default:
                return buildWindow(this, cx, scope, thisObj, args);

            case 1: // '\001'
                return pupilChanged(this, cx, scope, thisObj, args);

            case 2: // '\002'
                return tensionChanged(this, cx, scope, thisObj, args);

            case 3: // '\003'
                return tearingChanged(this, cx, scope, thisObj, args);

            case 4: // '\004'
                return lensChanged(this, cx, scope, thisObj, args);

            case 5: // '\005'
                return densityChanged(this, cx, scope, thisObj, args);

            case 6: // '\006'
                return directionToggled(this, cx, scope, thisObj, args);

            case 7: // '\007'
                // Only this branch reads the sliders and fires the app event; the others touch one
                // label or the button.
                return returnClicked(this, cx, scope, thisObj, args);
            }
        else
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
    }

    /**
     * Running as a script uses the scope as both scope and "this" and passes no arguments;
     * buildWindow never reads args.
     */
    @Override
    public final Object exec(Context cx, Scriptable scope)
    {
        return call(cx, scope, scope, null);
    }

    /**
     * Picks a start and end offset per function id; the ranges for ids 1 to 7 all lie within the 0
     * to 4401 span of the default case.
     */
    @Override
    public String getEncodedSource()
    {
        switch(functionId)
        {
        default:
            return "".substring(0, 4401);

        case 1: // '\001'
            return "".substring(538, 639);

        case 2: // '\002'
            return "".substring(1051, 1157);

        case 3: // '\003'
            return "".substring(1572, 1681);

        case 4: // '\004'
            return "".substring(2097, 2205);

        case 5: // '\005'
            return "".substring(2605, 2703);

        case 6: // '\006'
            return "".substring(3098, 3264);

        case 7: // '\007'
            return "".substring(3521, 4312);
        }
    }

    /**
     * Only the default branch exists, so every function id reports an empty name.
     */
    @Override
    public String getFunctionName()
    {
        switch(functionId)
        {
        default:
            return "";
        }
    }

    @Override
    public int getLanguageVersion()
    {
        return 0;
    }

    /**
     * Counts declared parameters plus variables per id. The 16 for id 0 matches the sixteen names
     * in getParamOrVarName, the handlers each declare one parameter, and returnClicked has two
     * variables.
     */
    @Override
    public int getParamAndVarCount()
    {
        switch(functionId)
        {
        default:
            return 16;

        case 1: // '\001'
            return 1;

        case 2: // '\002'
            return 1;

        case 3: // '\003'
            return 1;

        case 4: // '\004'
            return 1;

        case 5: // '\005'
            return 1;

        case 6: // '\006'
            return 1;

        case 7: // '\007'
            return 2;
        }
    }

    /**
     * The slider and toggle handlers declare one parameter each, while buildWindow and
     * returnClicked declare none.
     */
    @Override
    public int getParamCount()
    {
        switch(functionId)
        {
        default:
            return 0;

        case 1: // '\001'
            return 1;

        case 2: // '\002'
            return 1;

        case 3: // '\003'
            return 1;

        case 4: // '\004'
            return 1;

        case 5: // '\005'
            return 1;

        case 6: // '\006'
            return 1;

        case 7: // '\007'
            return 0;
        }
    }

    /**
     * Every id and index reaches a branch that returns false, so no parameter or variable is
     * reported as constant.
     */
    @Override
    public boolean getParamOrVarConst(int index)
    {
        switch(functionId)
        {
        case 1: // '\001'
        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
        case 5: // '\005'
        case 6: // '\006'
        default:
            return false;

        case 7: // '\007'
            switch(index)
            {
            default:
                return false;
            }
        }
    }

    /**
     * Index order follows the order in which buildWindow creates the controls; for id 0, index 0
     * and any index outside 1 to 15 report "parameterWindow".
     */
    @Override
    public String getParamOrVarName(int index)
    {
        switch(functionId)
        {
        default:
            switch(index)
            {
            default:
                return "parameterWindow";

            case 1: // '\001'
                return "parameterView";

            case 2: // '\002'
                return "paramChanged";

            case 3: // '\003'
                return "label1";

            case 4: // '\004'
                return "slPupil";

            case 5: // '\005'
                return "label2";

            case 6: // '\006'
                return "slTension";

            case 7: // '\007'
                return "label3";

            case 8: // '\b'
                return "slResistance";

            case 9: // '\t'
                return "label4";

            case 10: // '\n'
                return "slSteepness";

            case 11: // '\013'
                return "label5";

            case 12: // '\f'
                return "slDensity";

            case 13: // '\r'
                return "label6";

            case 14: // '\016'
                return "btnDirection";

            case 15: // '\017'
                return "paramCloseButton";
            }

        // Handlers 1 to 6 give their single parameter an empty name.
        case 1: // '\001'
            return "";

        case 2: // '\002'
            return "";

        case 3: // '\003'
            return "";

        case 4: // '\004'
            return "";

        case 5: // '\005'
            return "";

        case 6: // '\006'
            return "";

        // For returnClicked, index 1 is "pupilsize" and every other index reports "bonusValue".
        case 7: // '\007'
            switch(index)
            {
            default:
                return "bonusValue";

            case 1: // '\001'
                return "pupilsize";
            }
        }
    }

    /**
     * Shared boxed constants serve as layout positions and sizes, slider limits and bonus
     * thresholds at once. Changing one value shifts all its uses: eight is the pupil slider's
     * maximum, the pupilsize divisor, the pupil bonus base and the tension threshold.
     */
    private static Integer ten = new Integer(10);
    private static Integer eighteen = new Integer(18);
    private static Integer five = new Integer(5);
    private static Integer eight = new Integer(8);
    private static Integer hundred = new Integer(100);
    private static Integer twoHundredTwenty = new Integer(220);
    private static Integer thirtyFive = new Integer(35);
    private static Integer twelve = new Integer(12);
    private static Integer seventy = new Integer(70);
    private static Integer two = new Integer(2);
    private static Integer fifty = new Integer(50);
    private static Integer oneHundredFive = new Integer(105);
    private static Integer oneHundredForty = new Integer(140);
    private static Integer oneHundredSeventyFive = new Integer(175);
    private static Integer oneHundredFifty = new Integer(150);
    private static Integer threeHundredFifty = new Integer(350);
    private static Integer oneHundredTwenty = new Integer(120);
    private static Integer twoHundred = new Integer(200);
    private static Integer fifteen = new Integer(15);
    private static Integer eighty = new Integer(80);
    private static Integer fourHundred = new Integer(400);
    private static Integer thousand = new Integer(1000);
    private static Integer hundredThousand = new Integer(100000);
    /**
     * Set on each handler to the instance whose buildWindow created it.
     */
    private setparameters parentScript;
    /**
     * Chosen at construction and fixed afterwards; it selects the body call runs and the answers
     * every metadata override gives.
     */
    private int functionId;
}
