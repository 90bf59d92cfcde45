/*
 * Runs a phaco simulation screen in a Titanium app as a Rhino script object. Run at top level (id
 * 0), it includes setphacoparameters.js, builds a landscape window holding a black view with a
 * 480x320 web view, loads a sound, and registers four more instances of the same class as
 * Titanium.App event listeners. The constructor gives each instance an id, and call dispatches on
 * that id, so one class serves as both the script and its listeners. The listeners find the
 * script's globals through the parent scope they were initialised with, so they work only after
 * the top-level run has bound those names.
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

public class phaco extends NativeFunction implements Script {
  /**
   * Boxed so the sizes can be placed directly into the web view's property object as script
   * values.
   */
  private static Integer viewWidth = new Integer(480);
  private static Integer viewHeight = new Integer(320);
  /**
   * Together with rhexisScale, converts an incoming rhexis value to a slider position: rhexis / 70
   * * 8, so a rhexis of 35 gives 35 / 70 * 8 = 4.
   */
  private static Integer rhexisDivisor = new Integer(70);
  private static Integer rhexisScale = new Integer(8);
  private phaco parentScript;
  // 0 is the top-level script, 1-4 are the event listener functions it registers
  private int scriptId;

/**
 * Body of the top-level script: creates the UI and sound, then registers the four listeners,
 * returning whatever the last addEventListener call returns.
 */
private static Object runScript(phaco script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
{
    // Declares the script's variables (the names reported by getParamOrVarName) in the scope
    // before any of them are assigned.
    ScriptRuntime.initScript(script, thisObj, cx, scope, false);
    // The parameters script is included before anything else, so whatever it defines exists in the
    // scope before the window is built and any listener can fire.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Titanium"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "setphacoparameters.js", cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "PhacoMainWindow"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope), cx, scope, "PhacoMainWindow");
    // Allows only the two landscape orientations, which matches the 480x320 web view size.
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "PhacoMainWindow"), "orientationModes", OptRuntime.newArrayLiteral(new Object[]{ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_LEFT", cx, scope), ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "LANDSCAPE_RIGHT", cx, scope)},null, 0, cx, scope), cx);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "PhacoView"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"backgroundColor"},new Object[]{"#000"},new int[]{0}, cx, scope), cx, scope), cx, scope, "PhacoView");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "PhacoMainWindow"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "PhacoView"), cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "sound"), OptRuntime.callProp0(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "Media", cx, scope), "createSound", cx, scope), cx, scope, "sound");
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, scope, "sound"), "url", "phaco.wav", cx);
    // Web view fixed at top-left (0, 0) with the static width and height, loading the local
    // phaco_view.html page.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "viewPhaco"), OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWebView", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"url", "top", "left", "width", "height"},
	    new Object[]{"phaco_view.html", 
			 OptRuntime.zeroObj, 
			 OptRuntime.zeroObj, 
			 viewWidth, 
			 viewHeight},
	    new int[]{0,0,0,0,0}, cx, scope), cx, scope), cx, scope, "viewPhaco");
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "PhacoView"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "viewPhaco"), cx, scope);
    Callable addSetParamsListener;
    Scriptable setParamsTarget;
    // getPropFunctionAndThis stores the receiver, which lastStoredScriptable must read on the very
    // next step; any other lookup in between would replace it with the wrong this object.
    addSetParamsListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
    setParamsTarget=ScriptRuntime.lastStoredScriptable(cx);
    phaco listener;
    // Id 1 goes through the constructor's default branch, but call still dispatches it to
    // openParameters because dispatch uses scriptId, not the init path.
    listener=new phaco(scope, cx, 1);
    listener.parentScript=script;
    OptRuntime.call2(addSetParamsListener, setParamsTarget, "setPhacoParameters", listener, cx, scope);
    Callable addStopListener;
    Scriptable stopTarget;
    addStopListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
    stopTarget=ScriptRuntime.lastStoredScriptable(cx);
    listener=new phaco(scope, cx, 2);
    listener.parentScript=script;
    OptRuntime.call2(addStopListener, stopTarget, "stopphaco", listener, cx, scope);
    Callable addStartListener;
    Scriptable startTarget;
    addStartListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
    startTarget=ScriptRuntime.lastStoredScriptable(cx);
    listener=new phaco(scope, cx, 3);
    listener.parentScript=script;
    OptRuntime.call2(addStartListener, startTarget, "startphaco", listener, cx, scope);
    Callable addSaveListener;
    Scriptable saveTarget;
    addSaveListener=ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "App", cx, scope), "addEventListener", cx, scope);
    saveTarget=ScriptRuntime.lastStoredScriptable(cx);
    listener=new phaco(scope, cx, 4);
    listener.parentScript=script;
    return OptRuntime.call2(addSaveListener, saveTarget, "savePhaco", listener, cx, scope);
}

/**
 * Handler for setPhacoParameters. It copies the event's rhexis (scaled) and density into the two
 * sliders, marks the parameters as unchanged, and opens paramPhacoWin as a modal window. These
 * names are resolved by name in the parent scope, so the lookup fails if they are not yet bound.
 */
private static Object openParameters(phaco script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
{
    Scriptable parentScope;
    parentScope=script.getParentScope( );
    Object[] paddedArgs;
    // Pads a missing argument so that index 0 exists; with no event data, it then reads properties
    // of undefined and fails there rather than on the array.
    paddedArgs=args.length < 1?ScriptRuntime.padArguments(args, 1):args;
    Object data;
    data=paddedArgs[0];
    // The result is wrapped as a double because the division gives fractions, e.g. rhexis 50 gives
    // 50 / 70 * 8 ≈ 5.71.
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "slRhexis"), "value", OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(data, "rhexis", cx, parentScope))/ScriptRuntime.toNumber(rhexisDivisor)*ScriptRuntime.toNumber(rhexisScale)), cx);
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "slPhacoDensity"), "value", ScriptRuntime.getObjectProp(data, "density", cx, parentScope), cx);
    // The flag is set as the string "false", not a boolean.
    ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, parentScope, "paramPhacoChanged"), "value", "false", cx);
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, parentScope, "paramPhacoWin"), "open", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[]{"modal"},new Object[]{Boolean.TRUE},new int[]{0}, cx, parentScope), cx, parentScope);
    OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "paramPhacoWin"), "show", cx, parentScope);
    return Undefined.instance;
}

/**
 * Handler for stopphaco; stops the sound created by the top-level script.
 */
private static Object stopSound(phaco script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
{
    Scriptable parentScope;
    parentScope=script.getParentScope( );
    OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "sound"), "stop", cx, parentScope);
    return Undefined.instance;
}

private static Object startSound(phaco script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
{
    Scriptable parentScope;
    parentScope=script.getParentScope( );
    // Plays only when isPlaying loosely equals false, so repeated startphaco events do not restart
    // a sound that is already playing.
    if (ScriptRuntime.eq(OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "sound"), "isPlaying", cx, parentScope), Boolean.FALSE)) 
	{ 
    OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "sound"), "play", cx, parentScope);
    }
    return Undefined.instance;
}

/**
 * Handler for savePhaco. It captures the web view as an image and saves it to the photo gallery,
 * then fires endPhaco with an empty object, alerts the user and hides the main window. The capture
 * happens before the hide.
 */
private static Object saveImage(phaco script,Context cx,Scriptable scope,Scriptable thisObj,Object[] args)
{
    Scriptable parentScope;
    parentScope=script.getParentScope( );
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "Media", cx, parentScope), "saveToPhotoGallery", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "viewPhaco"), "toImage", cx, parentScope), cx, parentScope);
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, parentScope, "Titanium"), "App", cx, parentScope), "fireEvent", cx, parentScope), ScriptRuntime.lastStoredScriptable(cx), "endPhaco", ScriptRuntime.newObjectLiteral(ScriptRuntime.emptyArgs,ScriptRuntime.emptyArgs,new int[0], cx, parentScope), cx, parentScope);
    OptRuntime.callName(new Object[]{"Your phaco image has been saved to your photo gallery"}, "alert", cx, parentScope);
    OptRuntime.callProp0(ScriptRuntime.name(cx, parentScope, "PhacoMainWindow"), "hide", cx, parentScope);
    return Undefined.instance;
}


/**
 * Used for the top-level script; no scope is set here, because exec is given one when the script
 * runs.
 */
public phaco(){
    scriptId = 0;
	}
/**
 * Sets the id first so that call and the metadata methods answer for this instance; every branch
 * then binds the function to the given scope.
 */
public phaco(Scriptable scope, Context cx, int id){
    scriptId = id;
    switch(id){
        case 2:initStopPhaco(cx,scope);
            break;
        case 3:initStartPhaco(cx,scope);
            break;
        case 4:initSavePhaco(cx,scope);
            break;
           default : initDefault(cx,scope);
                        break;
		}
	}
/**
 * initScriptFunction makes the scope the function's parent scope, which the handlers read back
 * with getParentScope.
 */
private final void initDefault(Context cx, Scriptable scope)
{
    this.initScriptFunction(cx, scope);
}

private final void initStopPhaco(Context cx, Scriptable scope)
{
    this.initScriptFunction(cx, scope);
}

private final void initStartPhaco(Context cx, Scriptable scope)
{
    this.initScriptFunction(cx, scope);
}

private final void initSavePhaco(Context cx, Scriptable scope)
{
    this.initScriptFunction(cx, scope);
}

/**
 * Entry point that hands a top-level (id 0) instance to TiScriptRunner.
 */
public static void main(String args[])
{
    TiScriptRunner.main(new phaco(), args);
}

@Override
public final Object call(Context cx,Scriptable scope,Scriptable thisObj, Object[] args)
{
    // Without an active top-level call, doTopCall wraps this one and calls back into this method,
    // so the switch below always runs inside a top call.
    if (!ScriptRuntime.hasTopCall(cx))
	    return ScriptRuntime.doTopCall(this,cx,scope,thisObj,args);
    // Ids 1–4 select a listener body; 0 or any other value runs the whole top-level script.
    switch(scriptId){
	    case 1:return openParameters(this,cx,scope,thisObj,args);
            case 2:return stopSound(this,cx,scope,thisObj,args);
            case 3:return startSound(this,cx,scope,thisObj,args);
            case 4:return saveImage(this,cx,scope,thisObj,args);
        default:return runScript(this,cx,scope,thisObj,args);
		}
	}
/**
 * Runs the instance as a script with the scope as this and null arguments; runScript never reads
 * args.
 */
@Override
public final Object exec(Context cx,Scriptable scope)
{
	return call(cx,scope,scope,null);
}
@Override
public String getEncodedSource()
{
    switch (scriptId){
        case 1:return ""
            .substring(579,774);
        case 2:return ""
            .substring(820,833);
        case 3:return ""
            .substring(880,923);
        case 4:return ""
            .substring(969,1175);
        default:return ""
            .substring(0,1179);	
		}
	}
/**
 * Each listener takes one parameter, data; the top-level script takes none.
 */
@Override
public int getParamCount()
{
    switch(scriptId){
    case 1:return 1;
        case 2:return 1;
        case 3:return 1;
        case 4:return 1;
	default:return 0;
	}
}

/**
 * The top-level script has four variables and no parameters; each listener has only its data
 * parameter.
 */
@Override
public int getParamAndVarCount()
{
    switch (scriptId){
        case 1: return 1;
        case 2: return 1;
        case 3: return 1;
        case 4: return 1;
	default:return 4;
	}
}

/**
 * For listeners every index gives data. For the top-level script, index 1 is PhacoView, 2 is sound
 * and 3 is viewPhaco, while 0 and any other index fall to PhacoMainWindow.
 */
@Override
public String getParamOrVarName(int varInd)
{
    switch(scriptId){
	case 1:return "data";
        case 2:return "data";
        case 3:return "data";
        case 4:return "data";
      default: switch (varInd){
        case 1:return "PhacoView";
        case 2:return "sound";
        case 3:return "viewPhaco";
        default:return "PhacoMainWindow";
		}
	}
}
/**
 * No parameter or variable is constant for any id or index.
 */
@Override
public boolean getParamOrVarConst(int varInd)
{
    switch(scriptId){
	case 1:return false;
        case 2:return false;
        case 3:return false;
        case 4:return false;
		default: switch(varInd){
		default:return false;
	}}
}

/**
 * Every id reports an empty function name.
 */
@Override
public String getFunctionName()
{
    switch(scriptId) {
   	default: return "";
	}
}

/**
 * Reports language version 0 for every instance.
 */
@Override
public int getLanguageVersion()
{
    return 0;
}
}
