/*
 * Stand-in for the native libraries of the intercom engine (corelooper, crypt, http, cloudp2p,
 * callaren) and of the managed runtime: a native binder, not the engine.
 *
 * stubs.binder.NativeBinder.bind(Class, Method[], String[], InvocationHandler) binds each given
 * native method to a libffi closure. A call of that method reaches
 * handler.invoke(instance or class, method, boxed arguments); the result is unboxed back and an
 * exception thrown by the handler is thrown to the caller.
 *
 * Built into every library name; with -DON_LOAD_CLASS the library also calls that class's static
 * onLoad() when it loads (libcallaren: the engine stand-in binds CallaRenJni's natives there).
 */
#include <jni.h>
#include <ffi.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jobject handler;   /* global ref to the InvocationHandler */
    jobject method;    /* global ref to the java.lang.reflect.Method */
    int is_static;
    int argc;
    char *args;        /* one JNI type char per parameter: ZBCSIJFDL */
    char ret;
    ffi_cif cif;
    ffi_type **types;
} Binding;

static jclass c_object, c_handler;
static jmethodID m_invoke;

static ffi_type *ffi_of(char t) {
    switch (t) {
    case 'Z': return &ffi_type_uint8;
    case 'B': return &ffi_type_sint8;
    case 'C': return &ffi_type_uint16;
    case 'S': return &ffi_type_sint16;
    case 'I': return &ffi_type_sint32;
    case 'J': return &ffi_type_sint64;
    case 'F': return &ffi_type_float;
    case 'D': return &ffi_type_double;
    case 'V': return &ffi_type_void;
    default: return &ffi_type_pointer;
    }
}

/* Reads "(args)ret" into one char per parameter; returns the count or -1. */
static int parse_sig(const char *sig, char *out, char *ret) {
    int n = 0;
    const char *p = sig;
    if (*p++ != '(') return -1;
    while (*p && *p != ')') {
        char t = *p;
        while (*p == '[') p++;
        if (*p == 'L') p = strchr(p, ';');
        if (!p) return -1;
        p++;
        out[n++] = (t == '[') ? 'L' : t;
    }
    if (*p != ')') return -1;
    p++;
    *ret = (*p == '[') ? 'L' : *p;
    return n;
}

static jobject box(JNIEnv *env, char t, void *v) {
    const char *cls = NULL, *sig = NULL;
    jvalue val;
    switch (t) {
    case 'Z': cls = "java/lang/Boolean"; sig = "(Z)Ljava/lang/Boolean;"; val.z = *(jboolean *)v; break;
    case 'B': cls = "java/lang/Byte"; sig = "(B)Ljava/lang/Byte;"; val.b = *(jbyte *)v; break;
    case 'C': cls = "java/lang/Character"; sig = "(C)Ljava/lang/Character;"; val.c = *(jchar *)v; break;
    case 'S': cls = "java/lang/Short"; sig = "(S)Ljava/lang/Short;"; val.s = *(jshort *)v; break;
    case 'I': cls = "java/lang/Integer"; sig = "(I)Ljava/lang/Integer;"; val.i = *(jint *)v; break;
    case 'J': cls = "java/lang/Long"; sig = "(J)Ljava/lang/Long;"; val.j = *(jlong *)v; break;
    case 'F': cls = "java/lang/Float"; sig = "(F)Ljava/lang/Float;"; val.f = *(jfloat *)v; break;
    case 'D': cls = "java/lang/Double"; sig = "(D)Ljava/lang/Double;"; val.d = *(jdouble *)v; break;
    default: return *(jobject *)v;
    }
    jclass c = (*env)->FindClass(env, cls);
    jmethodID m = (*env)->GetStaticMethodID(env, c, "valueOf", sig);
    return (*env)->CallStaticObjectMethodA(env, c, m, &val);
}

static void unbox(JNIEnv *env, char t, jobject o, void *ret) {
    const char *cls, *name, *sig;
    switch (t) {
    case 'V': return;
    case 'Z': cls = "java/lang/Boolean"; name = "booleanValue"; sig = "()Z"; break;
    case 'C': cls = "java/lang/Character"; name = "charValue"; sig = "()C"; break;
    case 'B': cls = "java/lang/Number"; name = "byteValue"; sig = "()B"; break;
    case 'S': cls = "java/lang/Number"; name = "shortValue"; sig = "()S"; break;
    case 'I': cls = "java/lang/Number"; name = "intValue"; sig = "()I"; break;
    case 'J': cls = "java/lang/Number"; name = "longValue"; sig = "()J"; break;
    case 'F': cls = "java/lang/Number"; name = "floatValue"; sig = "()F"; break;
    case 'D': cls = "java/lang/Number"; name = "doubleValue"; sig = "()D"; break;
    default: *(ffi_arg *)ret = 0; *(jobject *)ret = o; return;
    }
    /* libffi widens integral results to ffi_arg */
    if (t == 'F') { *(jfloat *)ret = 0; } else if (t == 'D') { *(jdouble *)ret = 0; } else { *(ffi_arg *)ret = 0; }
    if (o == NULL || (*env)->ExceptionCheck(env)) return;
    jmethodID m = (*env)->GetMethodID(env, (*env)->FindClass(env, cls), name, sig);
    switch (t) {
    case 'Z': *(ffi_arg *)ret = (*env)->CallBooleanMethod(env, o, m); break;
    case 'C': *(ffi_arg *)ret = (*env)->CallCharMethod(env, o, m); break;
    case 'B': *(ffi_sarg *)ret = (*env)->CallByteMethod(env, o, m); break;
    case 'S': *(ffi_sarg *)ret = (*env)->CallShortMethod(env, o, m); break;
    case 'I': *(ffi_sarg *)ret = (*env)->CallIntMethod(env, o, m); break;
    case 'J': *(jlong *)ret = (*env)->CallLongMethod(env, o, m); break;
    case 'F': *(jfloat *)ret = (*env)->CallFloatMethod(env, o, m); break;
    case 'D': *(jdouble *)ret = (*env)->CallDoubleMethod(env, o, m); break;
    }
}

/* The native method itself: args[0] is the JNIEnv*, args[1] the instance or class. */
static void trampoline(ffi_cif *cif, void *ret, void **args, void *data) {
    Binding *b = data;
    JNIEnv *env = *(JNIEnv **)args[0];
    jobject self = *(jobject *)args[1];
    jobjectArray boxed = (*env)->NewObjectArray(env, b->argc, c_object, NULL);
    for (int i = 0; i < b->argc; i++) {
        (*env)->SetObjectArrayElement(env, boxed, i, box(env, b->args[i], args[i + 2]));
    }
    jobject r = (*env)->CallObjectMethod(env, b->handler, m_invoke, self, b->method, boxed);
    unbox(env, b->ret, r, ret);
    (void)cif;
}

static void JNICALL bind(JNIEnv *env, jclass unused, jclass target, jobjectArray methods,
                         jobjectArray sigs, jobject handler) {
    jclass c_method = (*env)->FindClass(env, "java/lang/reflect/Method");
    jmethodID m_name = (*env)->GetMethodID(env, c_method, "getName", "()Ljava/lang/String;");
    jmethodID m_mods = (*env)->GetMethodID(env, c_method, "getModifiers", "()I");
    jsize n = (*env)->GetArrayLength(env, methods);
    JNINativeMethod *natives = calloc(n, sizeof(JNINativeMethod));
    jobject g_handler = (*env)->NewGlobalRef(env, handler);
    for (jsize i = 0; i < n; i++) {
        jobject method = (*env)->GetObjectArrayElement(env, methods, i);
        jstring jsig = (*env)->GetObjectArrayElement(env, sigs, i);
        jstring jname = (*env)->CallObjectMethod(env, method, m_name);
        const char *sig = (*env)->GetStringUTFChars(env, jsig, NULL);
        const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
        Binding *b = calloc(1, sizeof(Binding));
        b->handler = g_handler;
        b->method = (*env)->NewGlobalRef(env, method);
        b->is_static = ((*env)->CallIntMethod(env, method, m_mods) & 0x8) != 0;
        b->args = calloc(strlen(sig) + 1, 1);
        b->argc = parse_sig(sig, b->args, &b->ret);
        b->types = calloc(b->argc + 2, sizeof(ffi_type *));
        b->types[0] = &ffi_type_pointer;
        b->types[1] = &ffi_type_pointer;
        for (int k = 0; k < b->argc; k++) b->types[k + 2] = ffi_of(b->args[k]);
        void *code;
        ffi_closure *closure = ffi_closure_alloc(sizeof(ffi_closure), &code);
        if (b->argc < 0 || closure == NULL
            || ffi_prep_cif(&b->cif, FFI_DEFAULT_ABI, b->argc + 2, ffi_of(b->ret), b->types) != FFI_OK
            || ffi_prep_closure_loc(closure, &b->cif, trampoline, b, code) != FFI_OK) {
            (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/UnsatisfiedLinkError"), name);
            return;
        }
        natives[i].name = strdup(name);
        natives[i].signature = strdup(sig);
        natives[i].fnPtr = code;
        (*env)->ReleaseStringUTFChars(env, jsig, sig);
        (*env)->ReleaseStringUTFChars(env, jname, name);
    }
    (*env)->RegisterNatives(env, target, natives, n);
    free(natives);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **)&env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    jclass binder = (*env)->FindClass(env, "stubs/binder/NativeBinder");
    if (binder == NULL) return JNI_ERR;
    c_object = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/Object"));
    c_handler = (*env)->NewGlobalRef(env, (*env)->FindClass(env, "java/lang/reflect/InvocationHandler"));
    m_invoke = (*env)->GetMethodID(env, c_handler, "invoke",
        "(Ljava/lang/Object;Ljava/lang/reflect/Method;[Ljava/lang/Object;)Ljava/lang/Object;");
    JNINativeMethod own = { "bind0",
        "(Ljava/lang/Class;[Ljava/lang/reflect/Method;[Ljava/lang/String;Ljava/lang/reflect/InvocationHandler;)V",
        (void *)bind };
    if ((*env)->RegisterNatives(env, binder, &own, 1) != 0) return JNI_ERR;
#ifdef ON_LOAD_CLASS
    jclass c = (*env)->FindClass(env, ON_LOAD_CLASS);
    if (c == NULL) return JNI_ERR;
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, "onLoad", "()V"));
    if ((*env)->ExceptionCheck(env)) return JNI_ERR;
#endif
    (void)reserved;
    return JNI_VERSION_1_6;
}
