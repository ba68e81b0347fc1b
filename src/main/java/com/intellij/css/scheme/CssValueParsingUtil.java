/*
 * Parses CSS value text into a CssValueFile by building a minimal mock IntelliJ application and
 * project outside a running IDE. One MyParsing instance is created when the class loads.
 * Init.initPsiFileFactory sets up the mock application, its services and a project, initExtensions
 * then adds the file factory service and the MetaLanguage extension point, and the parser
 * definition is attached to CssValueLanguage last. parseFile wraps each text in an in-memory
 * virtual file and asks the shared PsiFileFactoryImpl to build its PSI, so every call reuses the
 * same mock environment.
 */
package com.intellij.css.scheme;

import com.intellij.css.scheme.psi.CssValueFile;
import com.intellij.lang.DefaultASTFactory;
import com.intellij.lang.DefaultASTFactoryImpl;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.MetaLanguage;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilderFactory;
import com.intellij.lang.impl.PsiBuilderFactoryImpl;
import com.intellij.mock.MockApplication;
import com.intellij.mock.MockEditorFactory;
import com.intellij.mock.MockFileDocumentManagerImpl;
import com.intellij.mock.MockFileTypeManager;
import com.intellij.mock.MockProjectEx;
import com.intellij.mock.MockPsiDocumentManager;
import com.intellij.mock.MockPsiManager;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.extensions.ExtensionPoint;
import com.intellij.openapi.extensions.impl.ExtensionsAreaImpl;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.impl.FileDocumentManagerBase;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.MockLanguageFileType;
import com.intellij.openapi.options.SchemeManagerFactory;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.ProgressManagerImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.PsiFileFactoryImpl;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.testFramework.MockSchemeManagerFactory;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.pico.DefaultPicoContainer;

import org.jetbrains.annotations.NotNull;
import org.picocontainer.ComponentAdapter;

public final class CssValueParsingUtil {

  /**
   * Assigned once in the static initializer and shared by every parseFile call, so setup cost is
   * paid only on class load.
   */
  private static final MyParsing ourParsing;

  static {
    try {
      ourParsing = new MyParsing();
    }
    catch (Exception e) {
      // Wrapping setup failures here makes them surface as a class initialization error, after
      // which the class cannot be used.
      throw new RuntimeException(e);
    }
  }

  /**
   * Each call builds a fresh PSI tree from the given text, and the cast relies on the registered
   * CssValueLanguage parser producing a CssValueFile.
   */
  public static CssValueFile parseFile(@NotNull String text) {
    return ourParsing.createFile(text);
  }

  /**
   * Serves as the root Disposable handed to the mock application and project, so their
   * registrations are tied to this object.
   */
  private static final class MyParsing implements Disposable {

    private static final ParserDefinition PARSER_DEFINITION = new CssValueParserDefinition();

    private final MyModel myModel;

    /**
     * Order matters: the model must exist before initExtensions can use its project and manager,
     * and the parser definition can only be attached once that project exists.
     */
    MyParsing() {
      myModel = Init.initPsiFileFactory(this);
      Init.initExtensions(getProject(), myModel.manager(), this);
      // The parser definition is registered on the project once so the file factory
      // can find a parser for CssValueLanguage.
      Init.addExplicitExtension(getProject(), LanguageParserDefinitions.INSTANCE, CssValueLanguage.INSTANCE, PARSER_DEFINITION);
    }

    private CssValueFile createFile(@NotNull String text) {
      // The text lives in a LightVirtualFile tagged with CssValueLanguage, so nothing is read from
      // disk, and every parsed file carries the same fixed name.
      return (CssValueFile)myModel.factory().trySetupPsiForFile(new LightVirtualFile("css-value", CssValueLanguage.INSTANCE, text),
                                                                CssValueLanguage.INSTANCE,
                                                                true,
                                                                false
      );
    }

    private MockProjectEx getProject() {
      return myModel.project();
    }

    @Override
    public void dispose() {
    }
  }

  public static final class Init {
    /**
     * Both registrations here are tied to parentDisposable, so they are removed when that
     * disposable is disposed.
     */
    public static void initExtensions(MockProjectEx project, PsiManager psiManager, @NotNull Disposable parentDisposable) {
      // register MetaLanguage extension point
      project.registerService(PsiFileFactory.class, new PsiFileFactoryImpl(psiManager));

      ((ExtensionsAreaImpl)ApplicationManager.getApplication().getExtensionArea())
        .registerExtensionPoint(MetaLanguage.EP_NAME, MetaLanguage.class.getName(), ExtensionPoint.Kind.INTERFACE, parentDisposable);
    }

    /**
     * The service is set on the application, but its removal by class name is hooked to the
     * project's disposal, so it does not outlive the project.
     */
    private static <T> void registerApplicationService(MockApplication app, Project project, Class<T> aClass, T object) {
      app.registerService(aClass, object);
      Disposer.register(project, new Disposable() {
        @Override
        public void dispose() {
          app.getPicoContainer().unregisterComponent(aClass.getName());
        }
      });
    }

    static MyModel initPsiFileFactory(Disposable rootDisposable) {

      // setUp installs this mock as the current application, which is why
      // ApplicationManager.getApplication in initExtensions reaches it.
      MockApplication app = MockApplication.setUp(rootDisposable);
      ComponentAdapter component = app.getComponentAdapter(ProgressManager.class.getName());
      // A ProgressManager is added only when none is registered, so one that is already present is
      // kept.
      if (component == null) app.getPicoContainer().registerComponentInstance(ProgressManager.class.getName(), new ProgressManagerImpl());

      MockProjectEx project = new MockProjectEx(rootDisposable);

      MockPsiManager manager = new MockPsiManager(project);
      // This factory, kept in the returned model, is the one createFile uses, not the copy
      // registered as a project service in initExtensions.
      PsiFileFactoryImpl factory = new PsiFileFactoryImpl(manager);

      DefaultPicoContainer appContainer = app.getPicoContainer();
      appContainer.registerComponentInstance(MessageBus.class, app.getMessageBus());
      appContainer.registerComponentInstance(SchemeManagerFactory.class, new MockSchemeManagerFactory());

      MockEditorFactory editorFactory = new MockEditorFactory();
      appContainer.registerComponentInstance(EditorFactory.class, editorFactory);
      // Documents for virtual files are created through the mock editor factory registered just
      // above.
      app.registerService(
        FileDocumentManager.class,
        new MockFileDocumentManagerImpl(FileDocumentManagerBase.HARD_REF_TO_DOCUMENT_KEY, editorFactory::createDocument),
        rootDisposable
      );
      appContainer.registerComponentInstance(PsiDocumentManager.class, new MockPsiDocumentManager());

      // The file type manager is given MockLanguageFileType as its file type.
      appContainer.registerComponentInstance(FileTypeManager.class.getName(), new MockFileTypeManager(MockLanguageFileType.INSTANCE));

      registerApplicationService(app, project, PsiBuilderFactory.class, new PsiBuilderFactoryImpl());
      registerApplicationService(app, project, DefaultASTFactory.class, new DefaultASTFactoryImpl());

      // Argument order must match the record components project, manager and factory.
      return new MyModel(project, manager, factory);
    }

    /**
     * The project is passed as the parent disposable, so this explicit extension is removed when
     * the project is disposed.
     */
    public static <T> void addExplicitExtension(Project project, LanguageExtension<T> instance, Language language, T object) {
      instance.addExplicitExtension(language, object, project);
    }
  }

  /**
   * @param project        the mock project
   * @param manager        the mock psi manager
   * @param factory        the factory for psi files
   */
  private record MyModel(@NotNull MockProjectEx project, @NotNull MockPsiManager manager, @NotNull PsiFileFactoryImpl factory) {
  }
}
