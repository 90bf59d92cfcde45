/*
 * Builds a landscape Titanium screen holding an HTML web view and registers two app-level event
 * handlers, all through Rhino runtime calls. One class plays three roles chosen by scriptId: 0
 * runs the top-level script, 1 loads event data into parameter controls and opens the parameter
 * window, and 2 saves a snapshot of the web view and hides the main window. The top-level run
 * creates instances 1 and 2 and registers them as listeners for setParameters and saveRhexis. Both
 * handlers resolve names such as slPupil, parameterWindow and viewRhexis in their parent scope, so
 * those names must exist there before either event fires.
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

public class rhexis extends NativeFunction implements Script {
    // instance variables
    private rhexis parentScript;
    /**
     * Selects the body that call runs and the metadata the overrides report: 0 is runScript, 1 is
     * openParameters, 2 is saveImage.
     */
    private int scriptId;
    
    /**
     * Width and height of the web view; they are passed as boxed Integers straight into the JS
     * object literal.
     */
    private static Integer viewWidth = 480;
    private static Integer viewHeight = 320;
    /**
     * The pupil slider value is pupil / pupilDivisor * pupilScale, computed in doubles, so pupil
     * 90 gives 90 / 120 * 8 = 6.0 with no integer truncation.
     */
    private static Integer pupilDivisor = 120;
    private static Integer pupilScale = 8;
    /**
     * The resistance slider value is resistance * 1000, so 0.002 becomes 2.
     */
    private static Integer resistanceScale = 1000;
    /**
     * The steepness slider value is steepness * 100000, so 0.00003 becomes 3.
     */
    private static Integer steepnessScale = 100000;
    
    
	private static Object runScript (rhexis script, Context cx, Scriptable scope, Scriptable _this, Object [] args) {
		// Declares the three variables that getParamOrVarName reports in scope, and this must run
		// before the setName calls below assign them.
		ScriptRuntime.initScript(script, _this, cx, scope, false);
		// getPropFunctionAndThis stores the receiver, which lastStoredScriptable reads back, so
		// the two must stay adjacent because any other lookup between them would replace the
		// stored object.
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Titanium"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "setparameters.js", cx, scope);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "RhexisMainWindow"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), cx, scope, "RhexisMainWindow");
		// Allows only the two landscape orientations, which suits a 480 x 320 view that is wider
		// than it is tall.
		ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "RhexisMainWindow"), "orientationModes", OptRuntime.newArrayLiteral(new Object[] {ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_LEFT", cx, scope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_RIGHT", cx, scope)}, null, 0, cx, scope), cx);
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "RhexisView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"backgroundColor"}, new Object[] {"#000"}, new int[] {0}, cx, scope), cx, scope), cx, scope, "RhexisView");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "RhexisMainWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "RhexisView"), cx, scope);
		// Places the web view at the origin with fixed size and zoom controls disabled, then nests
		// it inside RhexisView, which sits inside the window.
		ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "viewRhexis"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"url", "top", "left", "width", "height", "enableZoomControls"}, new Object[] {"rhexis_view.html", OptRuntime.zeroObj, OptRuntime.zeroObj, viewWidth , viewHeight, Boolean.FALSE}, new int[] {0, 0, 0, 0, 0, 0}, cx, scope), cx, scope), cx, scope, "viewRhexis");
		OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "RhexisView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "viewRhexis"), cx, scope);
		// The function and its receiver are taken into locals because building the handler below
		// could disturb the stored receiver.
		Callable addListener = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
		Scriptable listenerThis = ScriptRuntime.lastStoredScriptable(cx);
		rhexis fn;
		// Id 1 builds a handler whose call dispatches to openParameters, and its parent scope is
		// the scope given here.
		fn = new rhexis(scope, cx, 1);
		fn.parentScript = script;
		OptRuntime.call2(addListener, listenerThis, "setParameters", fn, cx, scope);
        Callable addListener2 = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
        Scriptable listenerThis2 = ScriptRuntime.lastStoredScriptable(cx);
        rhexis fn2;
        fn2 = new rhexis(scope, cx, 2);
        fn2.parentScript = script;
        // The result of the second addEventListener call becomes the return value of the whole
        // script.
        return OptRuntime.call2(addListener2, listenerThis2, "saveRhexis", fn2, cx, scope);
		}

    private static Object openParameters(rhexis script, Context cx, Scriptable scope, Scriptable _this, Object[] args) {
        Scriptable dynamicScope = script.getParentScope();
        // padArguments guarantees that index 0 exists, so a call with no arguments gives undefined
        // data, and reading properties from undefined then raises a JS error.
        Object var_data = (args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args)[0];
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "slPupil"), "value", OptRuntime.wrapDouble((ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(var_data, "pupil", cx, dynamicScope)) / ScriptRuntime.toNumber(pupilDivisor)) * ScriptRuntime.toNumber(pupilScale)), cx);
            // Tension and density are copied unchanged, while pupil, resistance and steepness are
            // scaled by the static factors.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "slTension"), "value", ScriptRuntime.getObjectProp(var_data, "tension", cx, dynamicScope), cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "slResistance"), "value", OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(var_data, "resistance", cx, dynamicScope)) * ScriptRuntime.toNumber(resistanceScale)), cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "slSteepness"), "value", OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(var_data, "steepness", cx, dynamicScope)) * ScriptRuntime.toNumber(steepnessScale)), cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "slDensity"), "value", ScriptRuntime.getObjectProp(var_data, "density", cx, dynamicScope), cx);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "btnDirection"), "title", ScriptRuntime.getObjectProp(var_data, "direction", cx, dynamicScope), cx);
            // Resets the change flag to the string "false", not a boolean, so readers of
            // paramChanged.value must compare strings.
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, dynamicScope, "paramChanged"), "value", "false", cx);
            // Opens the window modally and then calls show on it as well.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, dynamicScope, "parameterWindow"), "open", cx, dynamicScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] {"modal"}, new Object[] {Boolean.TRUE}, new int[] {0}, cx, dynamicScope), cx, dynamicScope);
            OptRuntime.callProp0(ScriptRuntime.name(cx, dynamicScope, "parameterWindow"), "show", cx, dynamicScope);
        return Undefined.instance;
    }
    
    /**
     * Ignores its argument. It snapshots viewRhexis with toImage, saves the image to the gallery,
     * fires endRhexis with an empty object, alerts the user and hides the main window, in that
     * order.
     */
    private static Object saveImage(rhexis script, Context cx, Scriptable scope, Scriptable _this, Object[] args) {
        Scriptable dynamicScope = script.getParentScope();
        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, dynamicScope, "Titanium"), "Media", cx, dynamicScope), "saveToPhotoGallery", cx, dynamicScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.callProp0(ScriptRuntime.name(cx, dynamicScope, "viewRhexis"), "toImage", cx, dynamicScope), cx, dynamicScope);
        OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, dynamicScope, "Titanium"), "App", cx, dynamicScope), "fireEvent", cx, dynamicScope), ScriptRuntime.lastStoredScriptable(cx), "endRhexis", ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs, ScriptRuntime.emptyArgs, new int[] {}, cx, dynamicScope), cx, dynamicScope);
        OptRuntime.callName(new Object[] {"Your rhexis image has been saved to your photo gallery"}, "alert", cx, dynamicScope);
        // Hides rather than closes, so RhexisMainWindow and its views stay alive for later use.
        OptRuntime.callProp0(ScriptRuntime.name(cx, dynamicScope, "RhexisMainWindow"), "hide", cx, dynamicScope);
        return Undefined.instance;
    }

    /**
     * Used by main as the top-level script. It skips initScriptFunction, so it has no parent scope
     * until it runs.
     */
    public rhexis() {
        scriptId = 0;
    }

    /**
     * Any id other than 2 goes to initDefault, but both initializers currently do the same thing.
     */
    public rhexis(Scriptable scope, Context cx, int scriptId) {
        this.scriptId = scriptId;
        switch (scriptId) {
        case 2:
            initSaveImage(cx, scope);
            break;
        default:
        	initDefault(cx, scope);
            break;
        }
    }

    private final void initDefault(Context cx, Scriptable scope) {
    	initScriptFunction(cx, scope);
    }
       
    private final void initSaveImage(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }
    
    /**
     * Hands a fresh top-level instance (id 0) to Titanium's runner.
     */
    public static void main(String[] args) {
        TiScriptRunner.main(new rhexis(), args);
    }

    @Override
    public final Object call (Context cx, Scriptable scope, Scriptable _this, Object[] args) {
        // On the first entry without an active top call, doTopCall sets one up and re-enters this
        // method, which then reaches the switch.
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, _this, args);
        }

        switch (scriptId) {
        case 2:
            return saveImage(this, cx, scope, _this, args);
        case 1:
            return openParameters(this, cx, scope, _this, args);
        default:
        	return runScript(this, cx, scope, _this, args);
        }
    }

    @Override
    public final Object exec(Context cx, Scriptable scope) {
        // Runs with the scope as this and null args, which is acceptable because runScript never
        // reads args.
        return call(cx, scope, scope, null);
    }

    @Override
    public int getParamCount() {
        // Each handler takes one parameter (data), and the top-level script takes none.
        switch (scriptId) {
        case 2:
            return 1;
        case 1:
            return 1;
        default:
        	return 0;
        }
    }

    @Override
    public int getParamAndVarCount() {
        // The top-level script has three variables, matching the three names below, while each
        // handler has just its data parameter.
        switch (scriptId) {
        case 2:
            return 1;
        case 1:
            return 1;
        default:
        	return 3;
        }
    }

    @Override
    public String getParamOrVarName(int index) {
        // An index that is out of range falls back to the first name for each id, not to an error.
        switch (scriptId) {
        case 2:
        	switch (index) {
        	case 0:
        		return "data";
        	}
        	return "data";
        case 1:
        	switch (index) {
        	case 0:
        		return "data";
        	}
        	return "data";
        default:
            switch (index) {
            case 0: 
            	return "RhexisMainWindow";
            case 1: 
            	return "RhexisView";
            case 2: 
            	return "viewRhexis";
            }
            return "RhexisMainWindow";
        }
    }

    @Override
    public boolean getParamOrVarConst(int index) {
        switch (scriptId) {
        case 2:
        	switch (index) {
        	case 0:
        		return false;
        	}
        	return false;
        case 1:
        	switch (index) {
        	case 0:
        		return false;
        	}
        	return false;
        default:
            switch (index) {
            case 0: 
            	return false;
            case 1: 
            	return false;
            case 2: 
            	return false;
            }
        	return false;
        }
    }

    @Override
    public String getFunctionName() {
        // Every id reports an empty name, so all three act as anonymous functions.
        switch (scriptId) {
        default:
        	return "";
        }
    }

  @Override
    public String getEncodedSource() {
        switch (scriptId) {
        case 2:
            return ""
.substring(946, 1156);
        case 1:
            return ""
.substring(529, 899);
        default:
        	return ""
.substring(0, 1160);
        }
    }

    @Override
    public int getLanguageVersion() {
        return 0;
    }

}
