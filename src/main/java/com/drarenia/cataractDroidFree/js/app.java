/*
 * Builds the app's start screen through Titanium from Rhino: the script loads rhexis.js and
 * phaco.js, then creates a black window holding a title label and two label-and-button pairs, and
 * opens it. The same class stands for the top-level script and for both click handlers, told apart
 * by functionId: 0 runs runScript, 1 opens RhexisMainWindow and 2 opens PhacoMainWindow. Handler
 * instances get parentScript so that, at click time, they look names up in the script's parent
 * scope instead of the scope passed to the event call. The metadata getters report, per
 * functionId, the variables that the script's initialisation declares.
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

public class app extends NativeFunction implements Script
{
  /**
   * Layout values shared by the widgets below; both large-font labels use screenLabelTop 80 and
   * both buttons use buttonTop 130, so each button sits 50 units below its label.
   */
  private static Integer labelTop = new Integer(10);
  private static Integer leftMargin = new Integer(50);
  private static Integer smallFontSize = new Integer(20);
  private static Integer screenLabelTop = new Integer(80);
  private static Integer largeFontSize = new Integer(23);
  private static Integer buttonSize = new Integer(100);
  private static Integer buttonTop = new Integer(130);
  private static Integer phacoLabelLeft = new Integer(200);
  private static Integer phacoButtonLeft = new Integer(180);
  /**
   * Top-level script instance, set only on handler instances; openRhexisWindow and openPhacoWindow
   * read its parent scope.
   */
  private app parentScript;
  /**
   * Selects the body run by call and the answers of the metadata getters: 0 for the script, 1 for
   * the rhexis click handler, 2 for the phaco click handler.
   */
  private int functionId;

  private static Object runScript(app parentScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    // Declares the six variables named by getParamOrVarName in scope before any of them is
    // assigned.
    ScriptRuntime.initScript(parentScript, thisObj, cx, scope, false);
    // The two scripts are included before any widget is built; the click handlers later find
    // RhexisMainWindow and PhacoMainWindow by name in the scope.
    OptRuntime.call2(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "Titanium"), "include", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "rhexis.js", "phaco.js", cx, scope);

    // getPropFunctionAndThis stores the receiver that lastStoredScriptable returns, so it must be
    // read before the next property-function lookup overwrites it.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "setBackgroundColor", cx, scope), ScriptRuntime.lastStoredScriptable(cx), "#000", cx, scope);

    Callable tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createWindow", cx, scope);
    // The int array flags getters and setters per key; its length must equal the key count, and
    // all zeros make every entry a plain property.
    Scriptable properties = ScriptRuntime.newObjectLiteral(new Object[] { "backgroundColor" }, new Object[] { "#000" }, new int[1], cx, scope);
    // bind finds the scope that holds the declared name win, and setName assigns the new window
    // there so later name lookups see it.
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "win"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "win");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope);
    // The font entry is a nested literal carrying only fontSize, here smallFontSize 20.
    properties = ScriptRuntime.newObjectLiteral(new Object[] { "text", "top", "left", "color", "font", "width", "height" }, new Object[] { "Cataract surgery game! (Free version)", labelTop, leftMargin, "", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { smallFontSize }, new int[1], cx, scope), "auto", "auto" }, new int[7], cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "lbTitle"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "lbTitle");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope);
    properties = ScriptRuntime.newObjectLiteral(new Object[] { "text", "top", "left", "color", "font", "width", "height" }, new Object[] { "Capsulorhexis", screenLabelTop, leftMargin, "", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { largeFontSize }, new int[1], cx, scope), "auto", "auto" }, new int[7], cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "lbRhexis"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "lbRhexis");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope);
    properties = ScriptRuntime.newObjectLiteral(new Object[] { "title", "width", "height", "left", "top", "image" }, new Object[] { "", buttonSize, buttonSize, leftMargin, buttonTop, "" }, new int[6], cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnRhexis"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "btnRhexis");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnRhexis"), "addEventListener", cx, scope);
    // The receiver is captured now, because building the handler below could replace the stored
    // scriptable before call2 runs.
    Scriptable tempScriptable = ScriptRuntime.lastStoredScriptable(cx);
    // Id 1 takes the constructor's default branch, which sets scope and prototype just as id 2
    // does.
    app rhexisHandler = new app(scope, cx, 1);
    rhexisHandler.parentScript = parentScript;
    // Registers the handler for click; Titanium invokes it through call, which then dispatches to
    // openRhexisWindow.
    OptRuntime.call2(tempCallable, tempScriptable, "click", rhexisHandler, cx, scope);

    // Widgets are added in this order: title, rhexis label, rhexis button, then the phaco pair.
    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "lbTitle"), cx, scope);

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "lbRhexis"), cx, scope);

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnRhexis"), cx, scope);

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createLabel", cx, scope);
    properties = ScriptRuntime.newObjectLiteral(new Object[] { "text", "top", "left", "color", "font", "width", "height" }, new Object[] { "Phaco", screenLabelTop, phacoLabelLeft, "", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize" }, new Object[] { largeFontSize }, new int[1], cx, scope), "auto", "auto" }, new int[7], cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "lbPhaco"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "lbPhaco");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, scope, "Titanium"), "UI", cx, scope), "createButton", cx, scope);
    // The phaco button starts at 180, 20 units left of its label at 200.
    properties = ScriptRuntime.newObjectLiteral(new Object[] { "title", "width", "height", "left", "top", "image" }, new Object[] { "", buttonSize, buttonSize, phacoButtonLeft, buttonTop, "phaco.png" }, new int[6], cx, scope);
    ScriptRuntime.setName(ScriptRuntime.bind(cx, scope, "btnPhaco"), OptRuntime.call1(tempCallable, ScriptRuntime.lastStoredScriptable(cx), properties, cx, scope), cx, scope, "btnPhaco");

    tempCallable = ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "btnPhaco"), "addEventListener", cx, scope);
    tempScriptable = ScriptRuntime.lastStoredScriptable(cx);
    app phacoHandler = new app(scope, cx, 2);
    phacoHandler.parentScript = parentScript;
    OptRuntime.call2(tempCallable, tempScriptable, "click", phacoHandler, cx, scope);

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "lbPhaco"), cx, scope);

    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, scope, "win"), "add", cx, scope), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.name(cx, scope, "btnPhaco"), cx, scope);

    // The result of win.open becomes the script's result.
    return OptRuntime.callProp0(ScriptRuntime.name(cx, scope, "win"), "open", cx, scope);
  }

  /**
   * Uses the enclosing scope of the top-level script, not the scope passed in, so the lookup of
   * RhexisMainWindow does not depend on the event's scope; open is called before show.
   */
  private static Object openRhexisWindow(app parentScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable enclosingScope = parentScript.getParentScope();
    OptRuntime.callProp0(ScriptRuntime.name(cx, enclosingScope, "RhexisMainWindow"), "open", cx, enclosingScope);

    OptRuntime.callProp0(ScriptRuntime.name(cx, enclosingScope, "RhexisMainWindow"), "show", cx, enclosingScope);
    return Undefined.instance;
  }

  /**
   * Same open-then-show sequence as openRhexisWindow, applied to PhacoMainWindow.
   */
  private static Object openPhacoWindow(app parentScript, Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
  {
    Scriptable enclosingScope = parentScript.getParentScope();
    OptRuntime.callProp0(ScriptRuntime.name(cx, enclosingScope, "PhacoMainWindow"), "open", cx, enclosingScope);

    OptRuntime.callProp0(ScriptRuntime.name(cx, enclosingScope, "PhacoMainWindow"), "show", cx, enclosingScope);
    return Undefined.instance;
  }

  /**
   * Used by main for the top-level script; functionId 0 makes call run runScript, and unlike the
   * other constructor it does not call initScriptFunction.
   */
  public app()
  {
    this.functionId = 0;
  }

  /**
   * Both branches end in initScriptFunction, which sets this function's parent scope and
   * prototype; getParentScope later depends on that.
   */
  public app(Scriptable scope, Context cx, int id)
  {
    this.functionId = id;
    switch (id) {
	case 2:
		initOpenPhacoWindow(cx, scope); 
		break; 
	default:
	    initDefault(cx, scope); 
	    break;
	}
  }

  private final void initDefault(Context cx, Scriptable scope)
  {
    initScriptFunction(cx, scope);
  }

  private final void initOpenPhacoWindow(Context cx, Scriptable scope)
  {
    initScriptFunction(cx, scope);
  }

  /**
   * Hands a fresh top-level instance to Titanium's runner together with the command-line
   * arguments.
   */
  public static void main(String[] args)
  {
    TiScriptRunner.main(new app(), args);
  }

  /**
   * Without a top call in progress, doTopCall sets one up and calls back into this method, so the
   * second pass reaches the switch on functionId.
   */
  public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args)
  {
      Object result;
    if (!ScriptRuntime.hasTopCall(cx)) {
      result = ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
    } else {
    	switch (this.functionId) {
            case 1:
            	result = openRhexisWindow(this, cx, scope, thisObj, args);
            	break;
               case 2:
            	result = openPhacoWindow(this, cx, scope, thisObj, args);
            	break;

            default:
             result = runScript(this, cx, scope, thisObj, args);
        }
    }

    return result;
  }

  /**
   * Runs the script with scope as both scope and this, passing null for the arguments.
   */
  public final Object exec(Context cx, Scriptable scope)
  {
    return call(cx, scope, scope, null);
  }

  public String getEncodedSource()
  {
	String result;

	switch (this.functionId) {
    case 1:
      result = ""
    		  
        .substring(639, 704);
      break;
     
    case 2:
        result = ""
      		  
          .substring(1069, 1132);
        break;
     
    default:
      result = ""
    		  
      .substring(0, 1197);
     
  }
  return result;
  }

  /**
   * Every variant reports an empty name, so the handlers are anonymous functions.
   */
  public String getFunctionName()
  {

	  String result;
    switch (this.functionId) {
    default:
      result = "";
      break;
    }
    return result;
  }

  /**
   * 0 is Context.VERSION_DEFAULT.
   */
  public int getLanguageVersion() {
    return 0;
  }

  /**
   * 6 matches the six names given by getParamOrVarName for the script; the handlers declare none.
   */
  public int getParamAndVarCount() {
    int result;
    switch (this.functionId) {
    case 1:
      result = 0;
      break;
    case 2:
      result = 0;
      break;
    default:
      result = 6;
      break;
    }
    return result;
  }

  /**
   * No variant takes parameters, so all six script slots are variables.
   */
  public int getParamCount() {
	  int result;
    switch (this.functionId) {
    default:
      result = 0;
      break;
    }
    return result;
  }

  /**
   * No parameter or variable is declared constant in any variant.
   */
  public boolean getParamOrVarConst(int index) {
    boolean result;
    switch (this.functionId) {
    default:
      result = false;
      break;
    case 1:
      result = false;
      break;
    case 2:
      result = false;
      break;
    }

    return result;
  }

  /**
   * Order gives each variable's slot for initScript; a script index outside 0 to 5 falls back to
   * win, and the handlers have no names and return null.
   */
  public String getParamOrVarName(int index)
  {
   String result;
    switch (this.functionId) {
    case 1:
      result = null;
      break;
    case 2:
      result = null;
      break;
    default:
      switch (index) {
      case 0:
        result = "win";
        break;
      case 1:
        result = "lbTitle";
        break;
      case 2:
        result = "lbRhexis";
        break;
      case 3:
        result = "btnRhexis";
        break;
      case 4:
        result = "lbPhaco";
        break;
      case 5:
        result = "btnPhaco";
        break;
      default:
        result = "win";
      }
    }

    return result;
  }
}
